package patterns;

/** A checkerboard: the cells whose row plus column is odd. */
public final class CrossOddPattern implements SelectionPattern {
    private static final CrossOddPattern INSTANCE = new CrossOddPattern();

    public static CrossOddPattern getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(int index, int columnCount) {
        return (index / columnCount + index % columnCount) % 2 == 1;
    }
}
