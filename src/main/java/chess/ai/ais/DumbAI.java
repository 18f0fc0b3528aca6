/*
 * Picks a random move among the legal ones the executor reports for its color, castlings never
 * among them. When that move leaves a pawn waiting on the last row, it sends a promotion to a
 * random piece type. With no legal move it plays nothing.
 */
package chess.ai.ais;

import chess.ai.AI;
import chess.controller.Command;
import chess.controller.CommandExecutor;
import chess.controller.commands.PromoteCommand;
import chess.model.Color;
import chess.model.Move;

import java.util.List;
import java.util.Random;

/**
 * Plays a random legal move, and promotes to a random piece.
 */
public class DumbAI extends AI {
    private final Random random = new Random();

    public DumbAI(CommandExecutor commandExecutor, Color color) {
        super(commandExecutor, color);
    }

    @Override
    protected void play() {
        List<Move> moves = getPlayerAllowedMoves(color);
        if (moves.isEmpty()) return;
        // ActionNeeded comes back only when the move left a pawn waiting for its promotion, which
        // must be answered before anything else is played.
        if (sendMove(moves.get(random.nextInt(moves.size()))) == Command.CommandResult.ActionNeeded) {
            PromoteCommand.PromoteType[] types = PromoteCommand.PromoteType.values();
            sendPawnPromotion(types[random.nextInt(types.length)]);
        }
    }
}
