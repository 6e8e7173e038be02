/*
 * Blurs the input over two shader passes and, in each pass, darkens and partly desaturates the
 * blurred colour. One scale value is inverted once in the constructor and returned by both offset
 * hooks, which the two-pass superclass consumes. The shaders multiply their texelWidthOffset and
 * texelHeightOffset uniforms by fixed distances to place the samples. The vertex shader
 * precomputes 14 sample coordinates. The fragment shader adds the centre and four outer taps,
 * weights them all, and then applies the colour adjustments.
 */
package app.filter;

public class BeautyFilter extends TwoPassTextureSamplingFilter {

    /**
     * Reciprocal of the constructor's scale, shared by both passes. A scale of 2 gives 0.5.
     * Because this is float division, a scale of 0 yields positive infinity rather than an
     * exception, and a negative scale gives a negative step.
     */
    private final float inverseScale;

    /**
     * Both shader pairs are passed in pass order, first pair then second. The two pairs are
     * textually identical, so any difference between the passes comes only from the uniform values
     * each pass receives.
     */
    public BeautyFilter(float scale) {
        super(VERTEX_SHADER_1, FRAGMENT_SHADER_1, VERTEX_SHADER_2, FRAGMENT_SHADER_2);
        this.inverseScale = 1f / scale;
    }

    /**
     * Returns the same reciprocal as getSecondOffset, so both passes step by the same amount.
     * Giving one pass a different blur strength means giving this method its own value.
     */
    @Override
    public float getFirstOffset() {
        return inverseScale;
    }

    /**
     * Mirrors getFirstOffset; with a scale of 4, both methods return 0.25.
     */
    @Override
    public float getSecondOffset() {
        return inverseScale;
    }

    /**
     * Pass-one vertex shader. It builds singleStepOffset from the two uniforms and writes seven
     * symmetric pairs of coordinates, from ±1.4941409 out to ±13.44746 steps away from the
     * vertex's coordinate. Indices 2k and 2k+1 are always the + and − sides of the same distance,
     * which the fragment shader relies on by giving each pair a single weight. The array length of
     * 14 must match the declaration in FRAGMENT_SHADER_1.
     */
    private final static String VERTEX_SHADER_1 =
            "attribute vec4 position;\n" +
                    " attribute vec4 inputTextureCoordinate;\n" +
                    " uniform lowp float texelWidthOffset;\n" +
                    " uniform lowp float texelHeightOffset;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " varying vec2 blurCoordinates[14];\n" +
                    "\n" +
                    " void main() {\n" +
                    "     gl_Position = position;\n" +
                    "     textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "     vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n" +
                    "     blurCoordinates[0] = inputTextureCoordinate.xy + singleStepOffset * 1.4941409;\n" +
                    "     blurCoordinates[1] = inputTextureCoordinate.xy - singleStepOffset * 1.4941409;\n" +
                    "     blurCoordinates[2] = inputTextureCoordinate.xy + singleStepOffset * 3.4863315;\n" +
                    "     blurCoordinates[3] = inputTextureCoordinate.xy - singleStepOffset * 3.4863315;\n" +
                    "     blurCoordinates[4] = inputTextureCoordinate.xy + singleStepOffset * 5.4785285;\n" +
                    "     blurCoordinates[5] = inputTextureCoordinate.xy - singleStepOffset * 5.4785285;\n" +
                    "     blurCoordinates[6] = inputTextureCoordinate.xy + singleStepOffset * 7.4707365;\n" +
                    "     blurCoordinates[7] = inputTextureCoordinate.xy - singleStepOffset * 7.4707365;\n" +
                    "     blurCoordinates[8] = inputTextureCoordinate.xy + singleStepOffset * 9.462959;\n" +
                    "     blurCoordinates[9] = inputTextureCoordinate.xy - singleStepOffset * 9.462959;\n" +
                    "     blurCoordinates[10] = inputTextureCoordinate.xy + singleStepOffset * 11.455199;\n" +
                    "     blurCoordinates[11] = inputTextureCoordinate.xy - singleStepOffset * 11.455199;\n" +
                    "     blurCoordinates[12] = inputTextureCoordinate.xy + singleStepOffset * 13.44746;\n" +
                    "     blurCoordinates[13] = inputTextureCoordinate.xy - singleStepOffset * 13.44746;\n" +
                    " }";

    /**
     * Pass-one fragment shader, a 19-tap symmetric weighted sum. It uses centre weight 0.05092017,
     * the 14 precomputed coordinates, and four outer taps at ±15.439748 and ±17.432064 computed
     * here. The weights total 0.05092017 + 2 × 0.474539888 ≈ 1.0, so a flat colour keeps its
     * value. Then 0.05 is subtracted from each channel and the result is mixed as 0.2·lum +
     * 0.8·sum. For example, sum (0.6, 0.4, 0.2) gives lum 0.42808 and output ≈ (0.566, 0.406,
     * 0.246). Alpha is forced to 1.0.
     */
    private final static String FRAGMENT_SHADER_1 =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "varying vec2 blurCoordinates[14];\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform lowp float texelWidthOffset;\n" +
                    "uniform lowp float texelHeightOffset;\n" +
                    "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                    "\n" +
                    "void main() {\n" +
                    "    lowp vec3 sum = texture2D(inputImageTexture, textureCoordinate).rgb * 0.05092017;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[0]).rgb * 0.099877425;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[1]).rgb * 0.099877425;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[2]).rgb * 0.0923997;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[3]).rgb * 0.0923997;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[4]).rgb * 0.08032235;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[5]).rgb * 0.08032235;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[6]).rgb * 0.06560918;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[7]).rgb * 0.06560918;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[8]).rgb * 0.050356448;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[9]).rgb * 0.050356448;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[10]).rgb * 0.036316805;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[11]).rgb * 0.036316805;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[12]).rgb * 0.024610583;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[13]).rgb * 0.024610583;\n"+
                    "    lowp vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n"+
                    "    sum += texture2D(inputImageTexture, textureCoordinate + singleStepOffset * 15.439748).rgb * 0.015671033;\n"+
                    "    sum += texture2D(inputImageTexture, textureCoordinate - singleStepOffset * 15.439748).rgb * 0.015671033;\n"+
                    "    sum += texture2D(inputImageTexture, textureCoordinate + singleStepOffset * 17.432064).rgb * 0.009376364;\n"+
                    "    sum += texture2D(inputImageTexture, textureCoordinate - singleStepOffset * 17.432064).rgb * 0.009376364;\n"+
                    "    //reduce brightness\n"+
                    "    sum -= 0.05;\n"+
                    "    //apply saturation\n"+
                    "    lowp float luminance = dot(sum, W);\n"+
                    "    gl_FragColor = vec4(mix(vec3(luminance), sum, 0.8), 1.0);\n"+
                    "}";

    /**
     * Pass-two vertex shader, identical to VERTEX_SHADER_1. The direction of the taps comes only
     * from the texelWidthOffset and texelHeightOffset values this pass receives; with both
     * nonzero, the taps lie on a diagonal. Any change to the tap distances must be mirrored in
     * both vertex shaders and in the four outer taps of both fragment shaders.
     */
    private final static String VERTEX_SHADER_2 =
            "attribute vec4 position;\n" +
                    " attribute vec4 inputTextureCoordinate;\n" +
                    " uniform lowp float texelWidthOffset;\n" +
                    " uniform lowp float texelHeightOffset;\n" +
                    " varying vec2 textureCoordinate;\n" +
                    " varying vec2 blurCoordinates[14];\n" +
                    "\n" +
                    " void main() {\n" +
                    "     gl_Position = position;\n" +
                    "     textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "     vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n" +
                    "     blurCoordinates[0] = inputTextureCoordinate.xy + singleStepOffset * 1.4941409;\n" +
                    "     blurCoordinates[1] = inputTextureCoordinate.xy - singleStepOffset * 1.4941409;\n" +
                    "     blurCoordinates[2] = inputTextureCoordinate.xy + singleStepOffset * 3.4863315;\n" +
                    "     blurCoordinates[3] = inputTextureCoordinate.xy - singleStepOffset * 3.4863315;\n" +
                    "     blurCoordinates[4] = inputTextureCoordinate.xy + singleStepOffset * 5.4785285;\n" +
                    "     blurCoordinates[5] = inputTextureCoordinate.xy - singleStepOffset * 5.4785285;\n" +
                    "     blurCoordinates[6] = inputTextureCoordinate.xy + singleStepOffset * 7.4707365;\n" +
                    "     blurCoordinates[7] = inputTextureCoordinate.xy - singleStepOffset * 7.4707365;\n" +
                    "     blurCoordinates[8] = inputTextureCoordinate.xy + singleStepOffset * 9.462959;\n" +
                    "     blurCoordinates[9] = inputTextureCoordinate.xy - singleStepOffset * 9.462959;\n" +
                    "     blurCoordinates[10] = inputTextureCoordinate.xy + singleStepOffset * 11.455199;\n" +
                    "     blurCoordinates[11] = inputTextureCoordinate.xy - singleStepOffset * 11.455199;\n" +
                    "     blurCoordinates[12] = inputTextureCoordinate.xy + singleStepOffset * 13.44746;\n" +
                    "     blurCoordinates[13] = inputTextureCoordinate.xy - singleStepOffset * 13.44746;\n" +
                    " }";

    /**
     * Pass-two fragment shader, identical to FRAGMENT_SHADER_1, so the 0.05 darkening and the 0.8
     * mix are applied in this pass as well as in the first. W sums to 1, so the mix leaves grey
     * unchanged. If this pass reads the first pass's result, a flat grey of 0.5 becomes 0.45 after
     * the first pass and 0.40 after this one. Source alpha is discarded in both passes.
     */
    private final static String FRAGMENT_SHADER_2 =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "varying vec2 blurCoordinates[14];\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform lowp float texelWidthOffset;\n" +
                    "uniform lowp float texelHeightOffset;\n" +
                    "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                    "\n" +
                    "void main() {\n" +
                    "    lowp vec3 sum = texture2D(inputImageTexture, textureCoordinate).rgb * 0.05092017;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[0]).rgb * 0.099877425;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[1]).rgb * 0.099877425;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[2]).rgb * 0.0923997;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[3]).rgb * 0.0923997;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[4]).rgb * 0.08032235;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[5]).rgb * 0.08032235;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[6]).rgb * 0.06560918;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[7]).rgb * 0.06560918;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[8]).rgb * 0.050356448;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[9]).rgb * 0.050356448;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[10]).rgb * 0.036316805;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[11]).rgb * 0.036316805;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[12]).rgb * 0.024610583;\n"+
                    "    sum += texture2D(inputImageTexture, blurCoordinates[13]).rgb * 0.024610583;\n"+
                    "    lowp vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n"+
                    "    sum += texture2D(inputImageTexture, textureCoordinate + singleStepOffset * 15.439748).rgb * 0.015671033;\n"+
                    "    sum += texture2D(inputImageTexture, textureCoordinate - singleStepOffset * 15.439748).rgb * 0.015671033;\n"+
                    "    sum += texture2D(inputImageTexture, textureCoordinate + singleStepOffset * 17.432064).rgb * 0.009376364;\n"+
                    "    sum += texture2D(inputImageTexture, textureCoordinate - singleStepOffset * 17.432064).rgb * 0.009376364;\n"+
                    "    //reduce brightness\n"+
                    "    sum -= 0.05;\n"+
                    "    //apply saturation\n"+
                    "    lowp float luminance = dot(sum, W);\n"+
                    "    gl_FragColor = vec4(mix(vec3(luminance), sum, 0.8), 1.0);\n"+
                    "}";
}
