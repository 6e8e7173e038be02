/*
 * Shader filter base that keeps a Context for subclasses, such as for loading textures or shader
 * text.
 */
package app.filter;

import android.content.Context;

public abstract class ContextShaderFilter extends GpuFilter {

    protected final Context context;

    public ContextShaderFilter(Context context, String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        this.context = context;
    }
}
