/*
 * Kuwahara smoothing that flattens regions while keeping edges. For each pixel the shader averages
 * four square quadrants of (radius+1) by (radius+1) samples that meet at the pixel, sums the
 * squared gray deviation in each, and outputs the mean color of the quadrant with the smallest
 * sum, keeping the original alpha; fully transparent pixels become zero. The radius is stored at
 * construction and uploaded in onInitialized, after onInit has found the uniform locations, and
 * texSize is queued on each output size change.
 */
package app.filter;

import android.opengl.GLES20;

public class KuwaharaFilter extends GpuFilter {

    private final static String KUWAHARA_VERTEX_SHADER = """
            attribute vec4 position;
            attribute vec4 inputTextureCoordinate;
            
            varying vec2 textureCoordinate;
            
            void main()
            {
                gl_Position = position;
                textureCoordinate = inputTextureCoordinate.xy;
            }""";
    /**
     * sectorSz is radius^2 + 2*radius + 1 = (radius+1)^2, e.g. 9 samples per quadrant for radius
     * 2, and texSize holds one pixel's step in texture coordinates. The deviation sums are not
     * divided, which does not change the comparison because all four quadrants have the same size.
     */
    private final static String KUWAHARA_FRAGMENT_SHADER = """
            precision highp float;
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            uniform int radius;
            uniform vec2 texSize;
            const vec3 W = vec3(0.299, 0.587, 0.114);
            
            float gray(vec3 a) {
                return dot(a, W);
            }
            
            vec3 kern_tex(int i, int j, int a, int b) {
                return texture2D(inputImageTexture, textureCoordinate + vec2(i - a, j - b) * texSize).rgb;
            }
            
            void main (void)
            {
                float alphaOri = texture2D(inputImageTexture, textureCoordinate).a;
                if(alphaOri == 0.0) {
                    gl_FragColor = vec4(0.0);
                } else {
            
                    float sectorSz = float(radius * radius + 2 * radius + 1);
            
                    vec3 u0 = vec3(0.0), u1 = u0, u2 = u0, u3 = u0;
            
                    for(int i = 0; i <= radius; i++) {
                        for(int j = 0; j <= radius; j++) {
                            u0 += kern_tex(i, j, radius, radius);
                            u1 += kern_tex(i, j, 0, radius);
                            u2 += kern_tex(i, j, radius, 0);
                            u3 += kern_tex(i, j, 0, 0);
                        }
                    }
            
                    u0 /= sectorSz;
                    u1 /= sectorSz;
                    u2 /= sectorSz;
                    u3 /= sectorSz;
            
                    vec4 u = vec4(gray(u0), gray(u1), gray(u2), gray(u3));
            
                    vec4 std = vec4(0.0);
            
                    for(int i = 0; i <= radius; i++) {
                        for(int j = 0; j <= radius; j++) {
                            vec4 v = vec4(gray(kern_tex(i, j, radius, radius)),
                                            gray(kern_tex(i, j, 0, radius)),
                                            gray(kern_tex(i, j, radius, 0)),
                                            gray(kern_tex(i, j, 0, 0))) - u;
                            std += v * v;
                        }
                    }
            
                    float m = min(std.x, min(std.y, min(std.z, std.w)));
            
                    gl_FragColor = vec4(m == std.x ? u0 :
                                        m == std.y ? u1 :
                                        m == std.z ? u2 :
                                        m == std.w ? u3 :
                                        (u0 + u1 + u2 + u3) * 0.25, alphaOri);
                }
            }""";

    private int radiusLocation;
    private int texSizeLocation;
    private int radius;

    public KuwaharaFilter() {
        this(2);
    }

    public KuwaharaFilter(int radius) {
        super(KUWAHARA_VERTEX_SHADER, KUWAHARA_FRAGMENT_SHADER);
        this.radius = radius;
    }


    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Reciprocals turn whole-pixel offsets into texture-coordinate steps: a 1080-pixel-wide
        // output gives 1/1080 per pixel.
        runOnDraw(() -> GLES20.glUniform2f(texSizeLocation, 1f / width, 1f / height));
    }

    /**
     * Set the radius of the Kuwahara kernel
     */
    public void setRadius(int newRadius) {
        // Each draw reads 2*4*(radius+1)^2 + 1 texels per pixel, 73 for radius 2, so cost grows
        // quickly with the radius.
        radius = newRadius;
        setInt(radiusLocation, radius);
    }

    @Override
    protected void onInit() {
        super.onInit();
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        texSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texSize");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Applies the constructor's radius, 2 by default, once radiusLocation is known.
        setRadius(radius);
    }
}
