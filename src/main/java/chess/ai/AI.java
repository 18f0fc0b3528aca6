package chess.ai;

import chess.ai.actions.AIActions;
import chess.controller.CommandExecutor;
import chess.controller.event.GameAdapter;
import chess.model.Color;

/**
 * Base for computer players: it listens for turn events and plays its moves through the shared
 * executor.
 */
public abstract class AI extends GameAdapter implements AIActions {
    protected final CommandExecutor commandExecutor;
    protected final Color color;

    public AI(CommandExecutor commandExecutor, Color color) {
        this.commandExecutor = commandExecutor;
        this.color = color;
    }

    /**
     * Performs the AI move.
     * @see #onPlayerTurn(Color, boolean) to know how to call it
     */
    protected abstract void play();

    /**
     * Checks if it's the current Player turn and, if so, performs the AI move
     * @param color the color playing
     */
    @Override
    public void onPlayerTurn(Color color, boolean undone) {
        // Turns reached by an undo are ignored, so undoing a move never makes the AI play again at
        // once.
        if (this.color == color && !undone) {
            play();
        }
    }

    @Override
    public CommandExecutor getCommandExecutor() {
        return commandExecutor;
    }
}
