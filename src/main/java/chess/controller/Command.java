package chess.controller;

import chess.controller.event.GameDispatcher;
import chess.model.Game;

/**
 * An action or a query on the game, run through the CommandExecutor.
 */
public interface Command {
    enum CommandResult { Moved, NotMoved, NotAllowed, ActionNeeded }

    /**
     * @param dispatcher where the events this command raises go
     */
    CommandResult execute(Game game, GameDispatcher dispatcher);
}
