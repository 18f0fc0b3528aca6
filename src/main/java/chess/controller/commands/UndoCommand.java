package chess.controller.commands;

import chess.controller.Command;
import chess.controller.event.GameDispatcher;
import chess.model.Game;

/**
 * Takes back the last turn; the executor then hands the turn back, flagged as undone.
 */
public class UndoCommand implements Command {
    @Override
    public CommandResult execute(Game game, GameDispatcher dispatcher) {
        return game.undo() ? CommandResult.Moved : CommandResult.NotAllowed;
    }
}
