/*
 * Starts a window game where two AI players, one per color, play each other through one shared
 * command executor while the window and audio listen; when the game ends, its PGN export is
 * printed.
 */
package chess;

import chess.ai.AI;
import chess.ai.ais.DumbAI;
import chess.controller.CommandExecutor;
import chess.controller.commands.NewGameCommand;
import chess.controller.event.GameAdapter;
import chess.model.Color;
import chess.model.Game;
import chess.pgn.PgnExport;
import chess.view.audio.GameAudio;
import chess.view.simplerender.Window;

public class SwingMain {
    public static void main(String[] args) {
        Game game = new Game();
        CommandExecutor commandExecutor = new CommandExecutor(game);

        Window window = new Window(commandExecutor, false);
        commandExecutor.addListener(window);

        // Each AI plays only on onPlayerTurn for its own color when the turn does not come from an
        // undo.
        AI dumb1 = new DumbAI(commandExecutor, Color.White);
        AI dumb2 = new DumbAI(commandExecutor, Color.Black);
        commandExecutor.addListener(dumb1);
        commandExecutor.addListener(dumb2);
        // Captures game, so the export includes the player commands the executor recorded on it.
        commandExecutor.addListener(new GameAdapter() {
            @Override
            public void onGameEnd() {
                System.out.println(PgnExport.exportGame(game));
            }
        });

        commandExecutor.addListener(new GameAudio());

        // Every listener is added before this command so none misses the events it dispatches.
        commandExecutor.executeCommand(new NewGameCommand());
    }
}
