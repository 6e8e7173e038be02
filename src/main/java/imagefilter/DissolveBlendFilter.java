/*
 * Blends two inputs by random dissolve. A sine hash of the texture coordinate gives each fragment
 * a fixed pseudo-random value in [0, 1). The overlay colour is shown where that value is at most
 * mixturePercent times the overlay alpha, and the base colour elsewhere. The base alpha is kept,
 * and a transparent base gives a transparent pixel. The uniform's location is found in onInit and
 * its value set in onInitialized.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.TwoInputFilter;

/**
 * Dissolve blend: each pixel shows the overlay or the base at random, the overlay with chance
 * mixturePercent (0.5) times its alpha.
 */
public class DissolveBlendFilter extends TwoInputFilter {

    /**
     * Handle of the mixturePercent uniform, set in onInit and used by onInitialized.
     */
    private int mixturePercentLocation;

    public DissolveBlendFilter() {
        super("""
                precision highp float;
                varying vec2 textureCoordinate;
                varying vec2 textureCoordinate2;
                uniform sampler2D inputImageTexture;
                uniform sampler2D inputImageTexture2;
                uniform float mixturePercent;

                void main()
                {
                    vec4 base = texture2D(inputImageTexture, textureCoordinate);
                    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);
                    if (base.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        float noise = fract(sin(dot(textureCoordinate, vec2(12.9898, 78.233))) * 43758.5453);
                        float pick = step(noise, mixturePercent * overlay.a);
                        gl_FragColor = vec4(mix(base.rgb, overlay.rgb, pick), base.a);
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
        // With 0.5 and an opaque overlay, about half the pixels show the overlay, and with overlay
        // alpha 0.4 the threshold drops to 0.2. The hash depends only on the coordinate, so the
        // same pixels are picked on every draw.
        setFloat(mixturePercentLocation, 0.5f);
    }
}
