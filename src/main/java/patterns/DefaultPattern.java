package patterns;

/** No cell: the pattern of LayoutMode.NONE, which clears the selection. */
public final class DefaultPattern implements SelectionPattern {
    private static final DefaultPattern INSTANCE = new DefaultPattern();

    public static DefaultPattern getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(int index, int columnCount) {
        return false;
    }
}
