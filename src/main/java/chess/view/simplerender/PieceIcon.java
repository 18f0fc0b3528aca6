package chess.view.simplerender;

import chess.model.Piece;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads each piece's image from the resources, such as pieces/WhiteKing.png, once: the board is
 * redrawn after every move.
 */
public class PieceIcon {
    private static final Map<Piece, Icon> icons = new HashMap<>();

    /**
     * @return the piece's image, null for an empty square
     */
    public Icon getIcon(Piece piece) throws IOException {
        if (piece == null) return null;
        Icon icon = icons.get(piece);
        if (icon == null) {
            icon = new ImageIcon(ImageIO.read(getClass().getResource("/pieces/" + piece.color() + piece.type() + ".png")));
            icons.put(piece, icon);
        }
        return icon;
    }
}
