package chess.view.simplerender;

import chess.model.Piece;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.io.IOException;

/**
 * Loads each piece's image from the resources, such as pieces/WhiteKing.png.
 */
public class PieceIcon {
    /**
     * @return the piece's image, null for an empty square
     */
    public Icon getIcon(Piece piece) throws IOException {
        if (piece == null) return null;
        return new ImageIcon(ImageIO.read(getClass().getResource("/pieces/" + piece.color() + piece.type() + ".png")));
    }
}
