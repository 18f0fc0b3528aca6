package chess.model;

/**
 * What a square holds; an empty square holds null.
 */
public record Piece(Type type, Color color) {
    public enum Type {
        King('K'), Queen('Q'), Rook('R'), Bishop('B'), Knight('N'), Pawn('P');

        private final char letter;

        Type(char letter) { this.letter = letter; }

        /**
         * The piece's letter in algebraic notation.
         */
        public char getLetter() { return letter; }
    }
}
