/*
 * Keys green out of the base: the chroma of each opaque base pixel, its two colour-difference
 * components, is compared with that of pure green, and near matches are replaced by the overlay.
 * The key colour, threshold 0.3 and smoothing 0.1 are fixed in onInitialized.
 */
package imagefilter;

import android.opengl.GLES20;

import app.filter.TwoInputFilter;

/**
 * Chroma key blend: where the base's chroma is near the key colour (green), the overlay shows
 * through; thresholdSensitivity and smoothing set the cut and its soft edge.
 */
public class ChromaKeyBlendFilter extends TwoInputFilter {

    private int colorToReplaceLocation;
    private int thresholdSensitivityLocation;
    private int smoothingLocation;

    public ChromaKeyBlendFilter() {
        // A chroma distance under 0.3 shows only the overlay and one over 0.4 only the base, with
        // a smooth ramp between; alpha is mixed too, so the overlay's alpha shows where the key
        // matches.
        super(SourceOverBlendFilter.HEAD + """
                uniform vec3 colorToReplace;
                uniform float thresholdSensitivity;
                uniform float smoothing;

                vec2 chroma(vec3 c) {
                    return vec2(dot(c, vec3(-0.169, -0.331, 0.5)), dot(c, vec3(0.5, -0.419, -0.081)));
                }

                void main()
                {
                    vec4 base = texture2D(inputImageTexture, textureCoordinate);
                    vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);
                    if (base.a == 0.0) {
                        gl_FragColor = vec4(0.0);
                    } else {
                        float keep = smoothstep(thresholdSensitivity, thresholdSensitivity + smoothing,
                                distance(chroma(base.rgb), chroma(colorToReplace)));
                        gl_FragColor = mix(overlay, base, keep);
                    }
                }""");
    }

    @Override
    protected void onInit() {
        super.onInit();
        colorToReplaceLocation = GLES20.glGetUniformLocation(getProgram(), "colorToReplace");
        thresholdSensitivityLocation = GLES20.glGetUniformLocation(getProgram(), "thresholdSensitivity");
        smoothingLocation = GLES20.glGetUniformLocation(getProgram(), "smoothing");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Only chroma is compared, so dark green (0, 0.5, 0) lies about 0.27 from this key and is
        // still keyed out fully.
        setFloatVec3(colorToReplaceLocation, new float[]{0.0f, 1.0f, 0.0f});
        setFloat(thresholdSensitivityLocation, 0.3f);
        setFloat(smoothingLocation, 0.1f);
    }
}
