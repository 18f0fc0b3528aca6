package chess;

import chess.controller.CommandExecutor;
import chess.controller.commands.NewGameCommand;
import chess.model.Game;
import chess.view.consolerender.Console;

public class ConsoleMain {
    /**
     * Starts a game for two players sharing the terminal.
     *
     * @param args None
     */
    public static void main(String[] args) {
        CommandExecutor commandExecutor = new CommandExecutor(new Game());
        commandExecutor.addListener(new Console(commandExecutor));
        commandExecutor.executeCommand(new NewGameCommand());
    }
}
