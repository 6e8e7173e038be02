package patterns;

/** Every cell of the odd rows (0-based: the 2nd, 4th...). */
public final class RowOddPattern implements SelectionPattern {
    private static final RowOddPattern INSTANCE = new RowOddPattern();

    public static RowOddPattern getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(int index, int columnCount) {
        return index / columnCount % 2 == 1;
    }
}
