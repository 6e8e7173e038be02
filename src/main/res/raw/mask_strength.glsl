precision mediump float;
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float strength;

// "Pixar" look: each channel is mapped through the mask texture read as a per-channel curve.
void main()
{
    vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);
    if (textureColor.a == 0.0) {
        gl_FragColor = vec4(0.0);
    } else {
        vec3 color = min(textureColor.rgb / textureColor.a, 1.0);
        vec3 curved = vec3(texture2D(inputImageTexture2, vec2(color.r, 0.5)).r,
                texture2D(inputImageTexture2, vec2(color.g, 0.5)).g,
                texture2D(inputImageTexture2, vec2(color.b, 0.5)).b);
        gl_FragColor = vec4(mix(color, curved, strength) * textureColor.a, textureColor.a);
    }
}
