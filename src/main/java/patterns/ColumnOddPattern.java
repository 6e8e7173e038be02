package patterns;

/** Every cell of the odd columns (0-based: the 2nd, 4th...). */
public final class ColumnOddPattern implements SelectionPattern {
    private static final ColumnOddPattern INSTANCE = new ColumnOddPattern();

    public static ColumnOddPattern getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(int index, int columnCount) {
        return index % columnCount % 2 == 1;
    }
}
