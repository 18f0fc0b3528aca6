/*
 * Checks PGN export against a played line, and replays a PGN file through PgnFileSimulator,
 * checking the board, the events and the export that follow.
 */
package chess.pgn;

import chess.EventLog;
import chess.controller.CommandExecutor;
import chess.controller.CommandSender;
import chess.controller.commands.CastlingCommand;
import chess.controller.commands.NewGameCommand;
import chess.controller.commands.PromoteCommand;
import chess.model.Color;
import chess.model.Game;
import chess.model.Move;
import chess.model.Piece;
import org.junit.jupiter.api.Test;

import static chess.EventLog.square;
import static org.junit.jupiter.api.Assertions.*;

class PgnTest {
    @Test
    void exportWritesEachMoveInAlgebraicNotation() {
        Game game = new Game();
        CommandExecutor executor = new CommandExecutor(game);
        CommandSender player = () -> executor;
        executor.executeCommand(new NewGameCommand());
        // "Q" answers the pending promotion with a queen, "O-O" sends the small castling, and any
        // other token is a from-to move.
        for (String move : "e2e4 d7d5 e4d5 c7c6 d5c6 g8f6 c6b7 e7e6 b7a8 Q f8c5 g1f3 O-O f1c4 c5f2 e1f2 f6d7".split(" ")) {
            if (move.equals("Q")) player.sendPawnPromotion(PromoteCommand.PromoteType.Queen);
            else if (move.equals("O-O")) executor.executeCommand(new CastlingCommand(false));
            else player.sendMove(new Move(square(move.substring(0, 2)), square(move.substring(2))));
        }
        // "Nfd7" names the f-file because the b8 knight could also reach d7 once d7d5 emptied it;
        // "+" marks the check on f2, and "*" marks a game with no result yet.
        assertEquals("1. e4 d5 2. exd5 c6 3. dxc6 Nf6 4. cxb7 e6 5. bxa8=Q Bc5 6. Nf3 O-O 7. Bc4 Bxf2+ 8. Kxf2 Nfd7 *",
                PgnExport.exportGame(game));
        executor.close();
    }

    @Test
    void theSimulatorReplaysAFileToItsResult() throws InterruptedException {
        Game game = new Game();
        CommandExecutor executor = new CommandExecutor(game);
        EventLog log = new EventLog();
        // Once the new game starts, the simulator plays the file's moves through the executor.
        executor.addListener(new PgnFileSimulator(executor, "games/FoolCheckmate.pgn"));
        executor.addListener(log);
        executor.executeCommand(new NewGameCommand());
        log.await("end", 10);
        assertTrue(log.events.contains("win Black"));
        assertEquals(new Piece(Piece.Type.Queen, Color.Black), game.getPiece(square("h4")));
        // The mate adds "#" and Black's win adds "0-1".
        assertEquals("1. f3 e5 2. g4 Qh4# 0-1", PgnExport.exportGame(game));
    }
}
