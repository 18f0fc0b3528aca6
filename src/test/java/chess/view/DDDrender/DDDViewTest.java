/*
 * Runs DDDView's render loop against a replayed fool's mate and reads the screen pixel where the
 * camera shows h4, expecting the dark top of Black's queen.
 */
package chess.view.DDDrender;

import chess.EventLog;
import chess.controller.CommandExecutor;
import chess.controller.commands.NewGameCommand;
import chess.model.Game;
import chess.pgn.PgnFileSimulator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

import java.awt.Color;
import java.awt.Robot;

import static org.junit.jupiter.api.Assertions.assertTrue;

class DDDViewTest {
    @Test
    @EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
    void theViewShowsWhereTheReplayLeftThePieces() throws Exception {
        CommandExecutor executor = new CommandExecutor(new Game());
        DDDView view = new DDDView(executor);
        EventLog log = new EventLog();
        executor.addListener(view);
        executor.addListener(new PgnFileSimulator(executor, "games/FoolCheckmate.pgn"));
        executor.addListener(log);
        executor.executeCommand(new NewGameCommand());
        // The view draws on its own daemon thread, so the test thread keeps control and the window
        // does not keep the JVM alive.
        Thread thread = new Thread(view::run);
        thread.setDaemon(true);
        thread.start();
        log.await("end", 10);
        // The loop waits up to 0.05 s between frames; the extra second lets it draw the final
        // board and title.
        Thread.sleep(1000);
        // Where the fixed camera shows h4, in the window that opens at the screen's corner: the
        // black queen's top, not the dark square under it.
        Color pixel = new Robot().getPixelColor(650, 400);
        // A black piece's top is shaded 0.15, about 38 per channel, so every channel is under 50,
        // while a dark square's red is 0.45 × 255, about 115.
        assertTrue(pixel.getRed() < 50 && pixel.getGreen() < 50 && pixel.getBlue() < 50, pixel.toString());
    }
}
