package chess.view.consolerender;

import chess.model.Color;
import chess.model.Piece;

/**
 * Names a piece by its letter: upper case for White, lower case for Black.
 */
public class ConsolePieceName {
    public String getString(Piece piece) {
        String letter = String.valueOf(piece.type().getLetter());
        return piece.color() == Color.White ? letter : letter.toLowerCase();
    }
}
