/*
 * Blends a second texture into the base with a fixed weight of 0.5 scaled by the overlay's alpha,
 * keeping the base's alpha; fully transparent base pixels come out as transparent black.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.TwoInputFilter;

/**
 * Alpha blend: mixes the overlay into the base by mixturePercent (0.5) times the overlay's alpha.
 */
public class AlphaBlendFilter extends TwoInputFilter {

    private int mixturePercentLocation;

    public AlphaBlendFilter() {
        super(SourceOverBlendFilter.HEAD + """
                uniform float mixturePercent;

                void main()
                {
                    vec4 base = texture2D(inputImageTexture, textureCoordinate);
                    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);
                    if (base.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        gl_FragColor = vec4(mix(base.rgb, overlay.rgb, mixturePercent * overlay.a), base.a);
                    }
                }""");
    }

    @Override
    protected void onInit() {
        super.onInit();
        mixturePercentLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Example: overlay alpha 1 gives an even half-and-half mix, while overlay alpha 0.4 gives
        // the overlay a weight of only 0.2.
        setFloat(mixturePercentLocation, 0.5f);
    }
}
