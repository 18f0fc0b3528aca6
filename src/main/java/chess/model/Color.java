/*
 * The two sides; other gives the opponent of either one.
 */
package chess.model;

public enum Color {
    White, Black;

    public Color other() {
        return this == White ? Black : White;
    }
}
