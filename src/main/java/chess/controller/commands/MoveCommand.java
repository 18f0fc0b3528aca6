/*
 * Checks a move against the game state, plays it, and raises the events that follow from it.
 */
package chess.controller.commands;

import chess.controller.PlayerCommand;
import chess.controller.event.GameDispatcher;
import chess.model.Game;
import chess.model.Move;
import chess.model.Piece;

/**
 * A move of the side to move; a pawn reaching the last row then needs its promotion.
 */
public class MoveCommand implements PlayerCommand {
    private final Move move;

    public MoveCommand(Move move) {
        this.move = move;
    }

    @Override
    public CommandResult execute(Game game, GameDispatcher dispatcher) {
        Piece piece = game.getPiece(move.getStart());
        // Refused when the start square is empty or holds the other side's piece, when a promotion
        // is still pending, or when the target is not one of the piece's legal squares. A king's
        // castling step is never legal here.
        if (piece == null || piece.color() != game.getPlayerTurn() || game.getPromotion() != null
                || !game.getAllowedMoves(move.getStart()).contains(move.getFinish())) {
            dispatcher.onMoveNotAllowed(move);
            return CommandResult.NotAllowed;
        }
        // game.move reports whether a piece was taken, en passant included, and onMove carries
        // that flag.
        dispatcher.onMove(move, game.move(move));
        // A pawn that reached the last row leaves the promotion set; ActionNeeded tells the caller
        // a PromoteCommand must follow.
        if (game.getPromotion() != null) {
            dispatcher.onPromotePawn(game.getPromotion());
            return CommandResult.ActionNeeded;
        }
        return CommandResult.Moved;
    }

    public Move getMove() {
        return move;
    }
}
