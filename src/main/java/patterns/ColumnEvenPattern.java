package patterns;

/** Every cell of the even columns (0-based: the 1st, 3rd...). */
public final class ColumnEvenPattern implements SelectionPattern {
    private static final ColumnEvenPattern INSTANCE = new ColumnEvenPattern();

    public static ColumnEvenPattern getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(int index, int columnCount) {
        return index % columnCount % 2 == 0;
    }
}
