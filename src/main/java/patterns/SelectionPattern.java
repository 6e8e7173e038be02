package patterns;

/**
 * Decides whether the cell at a 0-based index of a grid with columnCount columns is selected.
 */
public interface SelectionPattern {
    boolean matches(int index, int columnCount);
}
