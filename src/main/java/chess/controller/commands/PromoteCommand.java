/*
 * Completes a pending promotion with the chosen piece type; when no pawn waits, it is refused with
 * NotAllowed.
 */
package chess.controller.commands;

import chess.controller.PlayerCommand;
import chess.controller.event.GameDispatcher;
import chess.model.Coordinate;
import chess.model.Game;
import chess.model.Piece;

/**
 * Replaces the pawn waiting on the last row, which ends the turn.
 */
public class PromoteCommand implements PlayerCommand {
    public enum PromoteType { Queen, Rook, Bishop, Knight }

    private final PromoteType type;

    public PromoteCommand(PromoteType type) {
        this.type = type;
    }

    @Override
    public CommandResult execute(Game game, GameDispatcher dispatcher) {
        Coordinate square = game.getPromotion();
        if (square == null) return CommandResult.NotAllowed;
        // The type maps to Piece.Type by name, so each PromoteType constant must match one there;
        // Knight becomes Piece.Type.Knight. The new piece takes the color of the side to move.
        game.promote(Piece.Type.valueOf(type.name()));
        dispatcher.onPawnPromoted(type, square);
        return CommandResult.Moved;
    }

    public PromoteType getType() {
        return type;
    }
}
