package chess.controller.commands;

import chess.controller.Command;
import chess.controller.event.GameDispatcher;
import chess.model.Color;
import chess.model.Game;

/**
 * Sets up a new game and hands the first turn to White.
 */
public class NewGameCommand implements Command {
    @Override
    public CommandResult execute(Game game, GameDispatcher dispatcher) {
        game.reset();
        dispatcher.onGameStart();
        dispatcher.onPlayerTurn(Color.White, false);
        return CommandResult.NotMoved;
    }
}
