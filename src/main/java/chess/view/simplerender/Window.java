/*
 * Shows the game in a Swing window whose grid of labels, one per square, is built on onGameStart
 * and refreshed with piece icons on every onBoardUpdate. Two clicks pick a move: the first selects
 * a piece and paints its allowed destinations, and the second sends the move. Buttons send
 * castlings and undo through the CommandSender methods. Game events become status text, button
 * states or dialogs, some of them gated by showPopups, and closing the window or ending the game
 * closes the command executor.
 */
package chess.view.simplerender;

import chess.controller.CommandExecutor;
import chess.controller.CommandSender;
import chess.controller.commands.PromoteCommand;
import chess.controller.event.GameListener;
import chess.model.Coordinate;
import chess.model.Move;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Window extends JFrame implements GameListener, CommandSender {
    private final CommandExecutor commandExecutor;
    /**
     * Square selected by the first click, or null when no piece is selected; onCellClicked
     * switches between these two states.
     */
    private Coordinate lastClick = null;
    /**
     * Indexed [x][y], while buildBoard adds the labels to the grid row by row.
     */
    private final JLabel[][] cells = new JLabel[Coordinate.VALUE_MAX][Coordinate.VALUE_MAX];
    private final JLabel displayText = new JLabel();

    private final JButton castlingButton = new JButton("Roque");
    private final JButton bigCastlingButton = new JButton("Grand Roque");
    private final JButton undoButton = new JButton("Annuler le coup précédent");
    /**
     * When false, the check and promotion callbacks show no dialog.
     */
    private final boolean showPopups;

    /**
     * The frame is shown at once but stays empty until onGameStart builds the board.
     */
    public Window(CommandExecutor commandExecutor, boolean showPopups) {
        this.commandExecutor = commandExecutor;
        this.showPopups = showPopups;
        this.setSize(800, 910);
        this.setVisible(true);
        this.setLocationRelativeTo(null);

        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // With DISPOSE_ON_CLOSE, closing the frame fires windowClosed, which closes the command
        // executor.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                commandExecutor.close();
            }
        });
    }

    /**
     * An even x + y gives light grey, so (0, 0) at the top left is light.
     */
    private Color getCellColor(int x, int y) {
        if ((x+y)%2 == 1) {
            return Color.DARK_GRAY;
        } else {
            return Color.LIGHT_GRAY;
        }
    }

    private void buildButtons(JPanel bottom) {
        castlingButton.addActionListener(event -> sendCastling());
        bigCastlingButton.addActionListener(event -> sendBigCastling());
        undoButton.addActionListener(event -> sendUndo());
        bottom.add(castlingButton);
        bottom.add(bigCastlingButton);
        bottom.add(undoButton);
    }

    /**
     * Replaces the whole content pane and refills every entry of cells with a new label.
     */
    private void buildBoard() {
        JPanel content = new JPanel();

        JPanel grid = new JPanel(new GridLayout(Coordinate.VALUE_MAX, Coordinate.VALUE_MAX));
        JPanel bottom = new JPanel();

        buildButtons(bottom);

        content.add(displayText);
        content.add(grid);
        content.add(bottom);
        this.setContentPane(content);

        // The outer loop over y matches GridLayout filling one row at a time from left to right,
        // so y is the screen row.
        for (int y=0; y<Coordinate.VALUE_MAX; y++) {
            for (int x=0; x<Coordinate.VALUE_MAX; x++) {

                JLabel label = new JLabel();

                label.setOpaque(true);

                label.setBackground(getCellColor(x, y));

                cells[x][y] = label;

                // Copies of the loop counters, because the listener can capture only effectively
                // final locals.
                int xx = x;
                int yy = y;

                label.addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        onCellClicked(xx, yy);
                    }
                });

                grid.add(label);
            }
        }
        updateBoard();
    }

    private void updateBoard() {
        final PieceIcon pieceIcon = new PieceIcon();
        for(int y=0; y<Coordinate.VALUE_MAX; y++) {
            for(int x=0; x<Coordinate.VALUE_MAX; x++) {
                JLabel cell = cells[x][y];
                // An IOException while loading an icon is printed, and that cell keeps its
                // previous icon.
                try {
                    cell.setIcon(pieceIcon.getIcon(getPieceAt(x, y)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Paints straight onto each destination label's current Graphics: a semi-transparent grey dot
     * at (25, 25), 50 pixels wide. This is not part of normal painting, so the next repaint or
     * clearMoves wipes it. Returns false, selecting nothing, when the piece has no allowed moves.
     */
    private boolean previewMoves(int x, int y) {
        // dessiner les déplacements autorisés d'une pièce
        List<Coordinate> allowedMoves = getPieceAllowedMoves(new Coordinate(x, y));
        if(allowedMoves.isEmpty()) {
            return false;
        }
        for (Coordinate destCoord : allowedMoves) {
            JLabel cell = cells[destCoord.getX()][destCoord.getY()];
            Graphics g = cell.getGraphics();
            g.setColor(new Color(128, 128, 128, 128));
            g.fillOval(25, 25, 50, 50);
        }
        return true;
    }

    /**
     * The red backgrounds stay until clearMoves runs on the next click.
     */
    private void drawInvalid(Move move) {
        JLabel from = cells[move.getStart().getX()][move.getStart().getY()];
        JLabel to = cells[move.getFinish().getX()][move.getFinish().getY()];
        from.setBackground(Color.RED);
        to.setBackground(Color.RED);
    }

    /**
     * Restores every checker colour and repaints each label at once, erasing both the preview dots
     * and the red invalid-move marks.
     */
    private void clearMoves() {
        for(int y=0; y < Coordinate.VALUE_MAX; y++) {
            for(int x=0; x < Coordinate.VALUE_MAX; x++) {
                JLabel cell = cells[x][y];
                cell.setBackground(getCellColor(x, y));
                cell.paint(cell.getGraphics());

            }
        }
    }

    /**
     * Example: clicking a piece that can move sets lastClick and shows its moves; a second click
     * elsewhere sends Move(lastClick, that square), while clicking the same square again only
     * cancels. Empty squares and pieces without moves never become selected.
     */
    private void onCellClicked(int x, int y) {
        clearMoves();
        if(lastClick == null) {
            if(isCellEmpty(x, y)) return;
            if(!previewMoves(x, y)) return;
            lastClick = new Coordinate(x, y);
        }
        else {
            if(!lastClick.equals(new Coordinate(x, y))) {
                Move move = new Move(lastClick, new Coordinate(x, y));
                sendMove(move);
            }
            lastClick = null;
        }
    }

    /**
     * Runs at each turn so the two castling buttons follow whether the current player may castle.
     */
    private void updateButtons() {
        castlingButton.setEnabled(canDoCastling());
        bigCastlingButton.setEnabled(canDoBigCastling());
    }


    @Override
    public void onPlayerTurn(chess.model.Color color, boolean undone) {
        displayText.setText("Current turn: " + color);
        updateButtons();
    }

    @Override
    public void onWin(chess.model.Color color) {
        JOptionPane.showMessageDialog(this, "Victory of " + color);
    }

    @Override
    public void onKingInCheck() {
        if (!showPopups) return;
        // invokeLater shows the dialog on the Swing event thread, whatever thread delivered the
        // event.
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, "Check!"));
    }

    @Override
    public void onKingInMat() {
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, "Checkmate!"));
    }

    @Override
    public void onPatSituation() {
        JOptionPane.showMessageDialog(this, "Pat. It's a draw!");
    }

    @Override
    public void onSurrender(chess.model.Color color) {
        JOptionPane.showMessageDialog(this, color + " has surrendered.");
    }

    @Override
    public void onGameEnd() {
        JOptionPane.showMessageDialog(this, "End of the game");
        dispose();
        commandExecutor.close();
    }

    @Override
    public void onGameStart() {
        buildBoard();
    }

    @Override
    public void onPromotePawn(Coordinate pieceCoords) {
        if (!showPopups) return;
        SwingUtilities.invokeLater(() -> {
            String result = null;
            Object[] possibilities = new Object[PromoteCommand.PromoteType.values().length];
            int i = 0;
            for (PromoteCommand.PromoteType type : PromoteCommand.PromoteType.values()) {
                possibilities[i] = type.name();
                i++;
            }
            // showInputDialog returns null when cancelled, so the dialog reopens until the player
            // picks a type.
            while (result == null || result.isEmpty()) {
                result = (String)JOptionPane.showInputDialog(
                        this,
                        "Choose the type of piece to upgrade the pawn",
                        "Promote Dialog",
                        JOptionPane.PLAIN_MESSAGE,
                        null,
                        possibilities,
                        possibilities[0]);
            }
            // The chosen string is matched back to the enum constant through name().
            PromoteCommand.PromoteType choosedType = null;
            for (PromoteCommand.PromoteType type : PromoteCommand.PromoteType.values()) {
                if (type.name().equals(result)) {
                    choosedType = type;
                    break;
                }
            }
            if (choosedType != null) sendPawnPromotion(choosedType);
        });
    }

    @Override
    public void onBoardUpdate() {
        updateBoard();
    }

    @Override
    public void onMove(Move move, boolean captured) {
    }

    @Override
    public void onMoveNotAllowed(Move move) {
        drawInvalid(move);
    }

    @Override
    public void onDraw() {
        JOptionPane.showMessageDialog(this, "Same position was repeated three times. It's a draw!");
    }

    @Override
    public void onCastling(boolean bigCastling, Move kingMove, Move rookMove) {
    }

    @Override
    public void onPawnPromoted(PromoteCommand.PromoteType promotion, Coordinate coordinate) {
    }

    @Override
    public CommandExecutor getCommandExecutor() {
        return commandExecutor;
    }

}
