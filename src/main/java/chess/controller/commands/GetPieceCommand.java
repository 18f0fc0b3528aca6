/*
 * A read-only query that, when executed, stores what the game holds on one square; the sender
 * reads it back through getPiece afterwards.
 */
package chess.controller.commands;

import chess.controller.Command;
import chess.controller.event.GameDispatcher;
import chess.model.Coordinate;
import chess.model.Game;
import chess.model.Piece;

public class GetPieceCommand implements Command {
    private final Coordinate coordinate;
    private Piece piece;

    public GetPieceCommand(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    public CommandResult execute(Game game, GameDispatcher dispatcher) {
        // Game.getPiece answers null for a square off the board as well as for an empty one, so
        // the two look alike here.
        piece = game.getPiece(coordinate);
        return CommandResult.NotMoved;
    }

    /**
     * @return the piece on the square, null when it is empty
     */
    public Piece getPiece() {
        return piece;
    }
}
