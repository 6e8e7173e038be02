/*
 * Filter group made of two plain GpuFilters, one per shader pair, added in order: first pair, then
 * second.
 */
package app.filter;

public abstract class DualFilterGroup extends GpuFilterGroup {

    public DualFilterGroup(String vertexShaderCode1, String fragmentShaderCode1,
                           String vertexShaderCode2, String fragmentShaderCode2) {
        super(null);
        addFilter(new GpuFilter(vertexShaderCode1, fragmentShaderCode1));
        addFilter(new GpuFilter(vertexShaderCode2, fragmentShaderCode2));
    }

}
