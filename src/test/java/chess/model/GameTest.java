/*
 * Plays the rules of chess through a real CommandExecutor and Game, as a player would, using moves
 * written like "e2e4". Results come back from each command, while events reach the EventLog, so
 * tests await an event before asserting on it.
 */
package chess.model;

import chess.EventLog;
import chess.controller.Command.CommandResult;
import chess.controller.CommandExecutor;
import chess.controller.CommandSender;
import chess.controller.commands.GetAllowedCastlingsCommand.CastlingResult;
import chess.controller.commands.NewGameCommand;
import chess.controller.commands.PromoteCommand;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

import static chess.EventLog.square;
import static org.junit.jupiter.api.Assertions.*;

/**
 * The rules, played through the CommandExecutor as the starts join it.
 */
class GameTest {
    /**
     * JUnit makes a new instance for each test method by default, so each test starts from its own
     * fresh game and executor.
     */
    private final Game game = new Game();
    private final CommandExecutor executor = new CommandExecutor(game);
    private final CommandSender player = () -> executor;
    private final EventLog log = new EventLog();

    @BeforeEach
    void start() {
        executor.addListener(log);
        executor.executeCommand(new NewGameCommand());
    }

    /**
     * Plays moves written as "e2e4".
     *
     * @return the last move's result
     */
    private CommandResult play(String... moves) {
        CommandResult result = null;
        // Only the last move's result is returned; earlier results are dropped, so a refused move
        // inside a sequence goes unnoticed.
        for (String move : moves) result = player.sendMove(new Move(square(move.substring(0, 2)), square(move.substring(2))));
        return result;
    }

    private Piece at(String name) {
        return player.getPieceAt(square(name));
    }

    @Test
    void movesFollowEachPieceAndTheTurn() {
        assertEquals(CommandResult.Moved, play("e2e4"));
        // After e2e4 it is Black's turn, so another White move is refused.
        assertEquals(CommandResult.NotAllowed, play("d2d4"), "not White's turn");
        assertEquals(CommandResult.NotAllowed, play("b8b6"), "not a knight's move");
        assertEquals(CommandResult.NotAllowed, play("a8a6"), "the rook is blocked");
        assertEquals(CommandResult.NotAllowed, play("e7e4"), "too far");
        // A target far off the board is refused rather than throwing.
        assertEquals(CommandResult.NotAllowed, player.sendMove(new Move(square("e7"), new Coordinate(25, -1))));
        assertEquals(CommandResult.Moved, play("b8c6"));
        assertEquals(new Piece(Piece.Type.Knight, Color.Black), at("c6"));
        // With e2 now empty, the f1 bishop sees the whole diagonal up to a6, while g2 still blocks
        // the other side.
        assertEquals(Set.of(square("e2"), square("d3"), square("c4"), square("b5"), square("a6")),
                Set.copyOf(player.getPieceAllowedMoves(square("f1"))));
        // An empty square has no moves.
        assertTrue(player.getPieceAllowedMoves(square("e5")).isEmpty());
    }

    @Test
    void aMoveMustNotLeaveTheKingInCheck() throws InterruptedException {
        // Qh5 gives check along the diagonal that f7f5 opened.
        play("e2e4", "f7f5", "d1h5");
        log.await("check", 5);
        // a7a6 leaves the king in check, while g7g6 blocks the queen.
        assertEquals(CommandResult.NotAllowed, play("a7a6"));
        assertEquals(CommandResult.Moved, play("g7g6"));
    }

    @Test
    void foolsMateEndsWithBlacksWin() throws InterruptedException {
        // After the queen's mate on h4, the last three events must be, in order, the mate, Black's
        // win and the end.
        play("f2f3", "e7e5", "g2g4", "d8h4");
        log.await("end", 5);
        assertEquals(List.of("mate", "win Black", "end"), log.events.subList(log.events.size() - 3, log.events.size()));
    }

    @Test
    void stalemateEndsTheGame() throws InterruptedException {
        play("e2e3", "a7a5", "d1h5", "a8a6", "h5a5", "h7h5", "h2h4", "a6h6", "a5c7", "f7f6",
                "c7d7", "e8f7", "d7b7", "d8d3", "b7b8", "d3h7", "b8c8", "f7g6", "c8e6");
        log.await("end", 5);
        assertTrue(log.events.contains("pat"));
        // A stalemate ends the game without a winner.
        assertFalse(log.events.contains("win White"));
    }

    @Test
    void theThirdRepetitionIsADraw() throws InterruptedException {
        // The knights go out and back twice, so the starting position comes back a second time
        // after move 4 and a third time after move 8.
        play("g1f3", "g8f6", "f3g1", "f6g8", "g1f3", "g8f6", "f3g1", "f6g8");
        log.await("end", 5);
        assertTrue(log.events.contains("draw"));
        // The first turn and one after each move but the last: the second repetition went on.
        assertEquals(8, log.events.stream().filter(event -> event.startsWith("turn")).count());
    }

    @Test
    void castlingNeedsFreeAndSafeSquares() {
        // At the start the bishop and knight still stand between king and rook.
        assertEquals(CastlingResult.None, player.getAllowedCastlings());
        assertEquals(CommandResult.NotAllowed, player.sendCastling());
        // The bishop on a6 watches f1, which the king would cross.
        play("e2e4", "b7b6", "g2g3", "c8a6", "f1h3", "e7e6", "g1f3", "d7d6");
        assertEquals(CastlingResult.None, player.getAllowedCastlings());
        assertEquals(CommandResult.NotAllowed, player.sendCastling());
        // After d2d3, the bishop leaving a6 for b7 frees f1, so the small castling opens.
        play("d2d3", "a6b7");
        assertEquals(CastlingResult.Small, player.getAllowedCastlings());
        assertEquals(CommandResult.Moved, player.sendCastling());
        // The king lands on g1 and the rook beside it on f1.
        assertEquals(Piece.Type.King, at("g1").type());
        assertEquals(Piece.Type.Rook, at("f1").type());
    }

    @Test
    void enPassantTakesThePawnBeside() throws InterruptedException {
        // The double step d7d5 puts Black's pawn beside White's pawn on e5, so the capture is
        // allowed on the very next move.
        play("e2e4", "a7a6", "e4e5", "d7d5");
        assertEquals(CommandResult.Moved, play("e5d6"));
        // The move is reported as a capture even though d6 was empty.
        log.await("capture", 5);
        assertNull(at("d5"));
        assertEquals(new Piece(Piece.Type.Pawn, Color.White), at("d6"));
    }

    @Test
    void promotionEndsTheTurnAndUndoTakesItBackWhole() throws InterruptedException {
        // The h-pawn takes on g5, then on h6, and reaches h7, from where it can take the g8
        // knight.
        play("h2h4", "g7g5", "h4g5", "h7h6", "g5h6", "e7e6", "h6h7", "d7d6");
        assertEquals(CommandResult.ActionNeeded, play("h7g8"));
        log.await("promote g8", 5);
        // While the promotion is pending, any other move is refused.
        assertEquals(CommandResult.NotAllowed, play("a2a3"), "the promotion comes first");
        assertEquals(CommandResult.Moved, player.sendPawnPromotion(PromoteCommand.PromoteType.Queen));
        assertEquals(new Piece(Piece.Type.Queen, Color.White), at("g8"));
        // The turn passes to Black only once the promotion is chosen.
        assertEquals(Color.Black, game.getPlayerTurn());
        // With no promotion pending, a second one is refused.
        assertEquals(CommandResult.NotAllowed, player.sendPawnPromotion(PromoteCommand.PromoteType.Queen));

        // One undo takes back both the capture and the promotion: the knight returns to g8, the
        // pawn to h7, and the 8 earlier actions remain.
        assertEquals(CommandResult.Moved, player.sendUndo());
        assertEquals(new Piece(Piece.Type.Knight, Color.Black), at("g8"));
        assertEquals(new Piece(Piece.Type.Pawn, Color.White), at("h7"));
        assertEquals(Color.White, game.getPlayerTurn());
        assertEquals(8, game.getActions().size());
        log.await("turn White undone", 5);
    }

    @Test
    void undoTakesBackAMoveUntilNoneIsLeft() {
        play("e2e4");
        assertEquals(CommandResult.Moved, player.sendUndo());
        assertNull(at("e4"));
        assertEquals(Piece.Type.Pawn, at("e2").type());
        assertEquals(Color.White, game.getPlayerTurn());
        assertTrue(game.getActions().isEmpty());
        // With no action left, undo is refused.
        assertEquals(CommandResult.NotAllowed, player.sendUndo());
    }
}
