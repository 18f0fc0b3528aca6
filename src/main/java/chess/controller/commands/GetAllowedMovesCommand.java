/*
 * A read-only query: execute asks the game which squares the piece on the given square may move
 * to. It stores the list for getMoves, which returns null until the command has run.
 */
package chess.controller.commands;

import chess.controller.Command;
import chess.controller.event.GameDispatcher;
import chess.model.Coordinate;
import chess.model.Game;

import java.util.List;

public class GetAllowedMovesCommand implements Command {
    private final Coordinate piece;
    private List<Coordinate> moves;

    public GetAllowedMovesCommand(Coordinate piece) {
        this.piece = piece;
    }

    @Override
    public CommandResult execute(Game game, GameDispatcher dispatcher) {
        // Returns NotMoved because nothing is played. A king's two-square castling step is never
        // in this list.
        moves = game.getAllowedMoves(piece);
        return CommandResult.NotMoved;
    }

    /**
     * @return the squares the piece may move to, none for an empty square
     */
    public List<Coordinate> getMoves() {
        return moves;
    }
}
