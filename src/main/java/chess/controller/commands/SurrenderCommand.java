package chess.controller.commands;

import chess.controller.PlayerCommand;
import chess.controller.event.GameDispatcher;
import chess.model.Color;
import chess.model.Game;

/**
 * The given side gives up: the other one wins and the game ends.
 */
public class SurrenderCommand implements PlayerCommand {
    private final Color color;

    public SurrenderCommand(Color color) {
        this.color = color;
    }

    @Override
    public CommandResult execute(Game game, GameDispatcher dispatcher) {
        dispatcher.onSurrender(color);
        dispatcher.onWin(color.other());
        dispatcher.onGameEnd();
        return CommandResult.NotMoved;
    }

    public Color getColor() {
        return color;
    }
}
