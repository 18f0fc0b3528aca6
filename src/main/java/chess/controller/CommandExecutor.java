package chess.controller;

import chess.controller.commands.UndoCommand;
import chess.controller.event.AsyncGameDispatcher;
import chess.controller.event.GameDispatcher;
import chess.controller.event.GameListener;
import chess.model.Game;

import java.util.List;

/**
 * Single entry point that runs commands on the game, turns their results into listener events and
 * records allowed player commands.
 */
public class CommandExecutor {
    private Game game;
    private final GameDispatcher dispatcher;

    /**
     * Leaves the game null; setGame must be called before any executeCommand.
     */
    public CommandExecutor() {
        this(null);
    }

    public CommandExecutor(Game game) {
        this(game, new AsyncGameDispatcher());
    }

    public CommandExecutor(Game game, GameDispatcher dispatcher) {
        this.game = game;
        this.dispatcher = dispatcher;
    }

    /**
     * Executes the command.
     * Makes the game listeners aware of the result of the command if required.
     * If it's a player command that was allowed, it is recorded on the game.
     *
     * @param command the command to execute
     * @return the result of the command
     */
    public synchronized Command.CommandResult executeCommand(Command command) {
        // Synchronized so commands from several threads, such as AIs answering on the dispatcher
        // thread, run one at a time.
        assert game != null : "No input game specified !";

        Command.CommandResult result = command.execute(game, dispatcher);

        assert result != Command.CommandResult.Moved || command instanceof PlayerCommand || command instanceof UndoCommand;

        processResult(command, result);

        // Any result other than NotAllowed is recorded, including NotMoved and ActionNeeded, and
        // only after its events are queued.
        if (command instanceof PlayerCommand playerCommand && result != Command.CommandResult.NotAllowed) {
            game.addAction(playerCommand);
        }
        return result;
    }

    /**
     * Executes the commands on the game in the specified order.
     *
     * @param commands a set of commands
     */
    public void executeCommands(List<? extends Command> commands) {
        for (Command command : commands) {
            Command.CommandResult result = executeCommand(command);
            // Batches are expected to be valid; with assertions off, a rejected command is skipped
            // and the rest still run.
            assert result != Command.CommandResult.NotAllowed;
        }
    }

    private void processResult(Command command, Command.CommandResult result) {
        switch (result) {
            case NotAllowed:
            case NotMoved:
                return;
            // The board is redrawn but the turn does not switch.
            case ActionNeeded:
                dispatcher.onBoardUpdate();
                return;
            case Moved:
                boolean notifyPlayerTurn = true;

                dispatcher.onBoardUpdate();

                // An undo never ends the game; after a draw, mate or stalemate the turn still
                // switches, but no turn event is sent, so AIs stop playing.
                if (!(command instanceof UndoCommand) && checkGameStatus()) {
                    dispatcher.onGameEnd();
                    notifyPlayerTurn = false;
                }

                // Undo switches the turn too, flagged so AI listeners do not answer it.
                switchPlayerTurn(command instanceof UndoCommand, notifyPlayerTurn);
        }
    }

    /**
     * Switches the player turn and notifies listeners if needed.
     *
     * @param undone whether the turn switch comes from an undo
     * @param notifyPlayerTurn whether listeners are told about the new turn
     */
    private void switchPlayerTurn(boolean undone, boolean notifyPlayerTurn) {
        game.switchPlayerTurn();
        if (notifyPlayerTurn) dispatcher.onPlayerTurn(game.getPlayerTurn(), undone);
    }

    /**
     * Checks the game's status and notifies all listeners about it.
     *
     * @return true if the game has ended
     */
    private boolean checkGameStatus() {
        Game.GameStatus gameStatus = game.checkGameStatus();
        switch (gameStatus) {
            case Draw:
                dispatcher.onDraw();
                return true;
            case Check:
                dispatcher.onKingInCheck();
                return false;
            case CheckMate:
                dispatcher.onKingInMat();
                // Checked before the turn switches, so getPlayerTurn still gives the color that
                // made the mating move.
                dispatcher.onWin(game.getPlayerTurn());
                return true;
            case OnGoing:
                return false;
            case Pat:
                dispatcher.onPatSituation();
                return true;
        }

        // Reached only if a status value has no case above.
        return false;
    }


    public void addListener(GameListener listener) {
        dispatcher.addListener(listener);
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public void close() {
        dispatcher.close();
    }
}
