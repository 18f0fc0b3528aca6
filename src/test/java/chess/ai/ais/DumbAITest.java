/*
 * Lets two DumbAI listeners play each other from a new game, waits up to two minutes for the end
 * event, then checks that the recorded ending agrees with the final position.
 */
package chess.ai.ais;

import chess.EventLog;
import chess.controller.CommandExecutor;
import chess.controller.CommandSender;
import chess.controller.commands.NewGameCommand;
import chess.model.Color;
import chess.model.Game;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DumbAITest {
    @Test
    void twoAIsPlayARandomGameToAnEndTheRulesAllow() throws InterruptedException {
        Game game = new Game();
        CommandExecutor executor = new CommandExecutor(game);
        EventLog log = new EventLog();
        executor.addListener(new DumbAI(executor, Color.White));
        executor.addListener(new DumbAI(executor, Color.Black));
        executor.addListener(log);
        executor.executeCommand(new NewGameCommand());
        log.await("end", 120);

        // The turn has switched to the side that did not make the last move.
        Color last = game.getPlayerTurn().other();
        // The lambda supplies only the executor, which is enough to use the sender's query methods
        // on the side now to move.
        boolean stuck = ((CommandSender) () -> executor).getPlayerAllowedMoves(game.getPlayerTurn()).isEmpty();
        // A mate needs the side to move to have no move and be in check, with the other side named
        // the winner.
        if (log.events.contains("mate")) {
            assertTrue(stuck && game.isInCheck(game.getPlayerTurn()));
            assertTrue(log.events.contains("win " + last));
        } else if (log.events.contains("pat")) {
            assertTrue(stuck && !game.isInCheck(game.getPlayerTurn()));
        } else {
            // Any other end must be a draw; the message shows the events if not.
            assertTrue(log.events.contains("draw"), log.events.toString());
        }
        executor.close();
    }
}
