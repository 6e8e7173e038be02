package patterns;

/** A checkerboard: the cells whose row plus column is even, the top-left one included. */
public final class CrossEvenPattern implements SelectionPattern {
    private static final CrossEvenPattern INSTANCE = new CrossEvenPattern();

    public static CrossEvenPattern getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(int index, int columnCount) {
        return (index / columnCount + index % columnCount) % 2 == 0;
    }
}
