/*
 * Builds a game and its command executor, registers the 3D view, a PGN file replayer and audio as
 * listeners, then starts a new game and runs the 3D view.
 */
package chess;

import chess.controller.CommandExecutor;
import chess.controller.commands.NewGameCommand;
import chess.model.Game;
import chess.pgn.PgnFileSimulator;
import chess.view.DDDrender.DDDView;
import chess.view.audio.GameAudio;

public class OpenGLMain {
    /**
     * Starts the game in the 3D view, replaying a PGN file.
     *
     * @param args None
     */
    public static void main(String[] args) {
        Game game = new Game();
        CommandExecutor commandExecutor = new CommandExecutor(game);

        PgnFileSimulator fileSimulator = new PgnFileSimulator(commandExecutor, "games/FoolCheckmate.pgn");

        DDDView ddd = new DDDView(commandExecutor);
        // Every listener is registered before NewGameCommand runs, so all of them receive whatever
        // events it dispatches.
        commandExecutor.addListener(ddd);
        commandExecutor.addListener(fileSimulator);
        commandExecutor.addListener(new GameAudio());

        commandExecutor.executeCommand(new NewGameCommand());

        ddd.run();
        // Runs once ddd.run() returns; shutdown lets already queued events finish but accepts no
        // new ones.
        commandExecutor.close();
    }
}
