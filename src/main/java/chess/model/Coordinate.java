package chess.model;

/**
 * A square: x is the file (0 = a), y the row from the top as printed (0 = rank 8).
 */
public record Coordinate(int x, int y) {
    public static final int VALUE_MAX = 8;

    public int getX() { return x; }

    public int getY() { return y; }

    public boolean isValid() {
        return x >= 0 && x < VALUE_MAX && y >= 0 && y < VALUE_MAX;
    }

    /**
     * The square in algebraic notation, such as "e2".
     */
    @Override
    public String toString() {
        return "" + (char) ('a' + x) + (VALUE_MAX - y);
    }
}
