/*
 * Plays one of the two castlings for the side to move, refusing it with NotAllowed when the game
 * says it cannot castle now.
 */
package chess.controller.commands;

import chess.controller.PlayerCommand;
import chess.controller.event.GameDispatcher;
import chess.model.Game;
import chess.model.Move;

public class CastlingCommand implements PlayerCommand {
    private final boolean bigCastling;

    /**
     * @param bigCastling true for the castling on the queen's side
     */
    public CastlingCommand(boolean bigCastling) {
        this.bigCastling = bigCastling;
    }

    @Override
    public CommandResult execute(Game game, GameDispatcher dispatcher) {
        if (!game.canCastle(bigCastling)) return CommandResult.NotAllowed;
        Move[] moves = game.castle(bigCastling);
        // moves[0] is the king's move and moves[1] the rook's, the order Game.castle returns them
        // in.
        dispatcher.onCastling(bigCastling, moves[0], moves[1]);
        return CommandResult.Moved;
    }

    public boolean isBigCastling() {
        return bigCastling;
    }
}
