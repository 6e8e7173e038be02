/*
 * Emboss effect as a 3x3 convolution whose off-centre weights scale with strength, 1 by default.
 */
package app.filter;

public class EmbossFilter extends ConvolutionFilter {

    private float strength;

    public EmbossFilter() {
        this(1f);
    }

    public EmbossFilter(float strength) {
        this.strength = strength;
    }

    /**
     * Strength 1 gives rows -2,-1,0 then -1,1,1 then 0,1,2; strength 0 leaves only the centre 1,
     * an identity kernel.
     */
    public void updateKernel(float strength) {
        this.strength = strength;
        setKernel(new float[]{
                -2 * strength, -strength, 0,
                -strength, 1, strength,
                0, strength, 2 * strength
        });
    }

    @Override
    protected void onInit() {
        super.onInit();
        updateKernel(strength);
    }
}
