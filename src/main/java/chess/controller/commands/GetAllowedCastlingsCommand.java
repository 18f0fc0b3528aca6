/*
 * A read-only query that stores, for getResult, which of the two castlings the game allows right
 * now; the result stays null until executed.
 */
package chess.controller.commands;

import chess.controller.Command;
import chess.controller.event.GameDispatcher;
import chess.model.Game;

/**
 * Which castlings the side to move may play now.
 */
public class GetAllowedCastlingsCommand implements Command {
    public enum CastlingResult { None, Small, Big, Both }

    private CastlingResult result;

    @Override
    public CommandResult execute(Game game, GameDispatcher dispatcher) {
        boolean small = game.canCastle(false), big = game.canCastle(true);
        // Folds the two checks into one value. For example, small allowed and big refused gives
        // Small; neither allowed gives None.
        result = small ? (big ? CastlingResult.Both : CastlingResult.Small) : (big ? CastlingResult.Big : CastlingResult.None);
        return CommandResult.NotMoved;
    }

    public CastlingResult getResult() {
        return result;
    }
}
