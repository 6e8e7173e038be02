package patterns;

/** Every cell of the even rows (0-based: the 1st, 3rd...). */
public final class RowEvenPattern implements SelectionPattern {
    private static final RowEvenPattern INSTANCE = new RowEvenPattern();

    public static RowEvenPattern getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(int index, int columnCount) {
        return index / columnCount % 2 == 0;
    }
}
