/*
 * Writes moves and games in PGN notation. toSan reads the position through any CommandSender and
 * builds a move's algebraic form, adding the origin's file, rank or both only when a piece of the
 * same kind and color could also reach the square. exportGame replays the recorded actions on a
 * fresh Game whose dispatcher raises nothing. It asks toSan for each move before playing it, then
 * appends the promotion letter, the check or mate mark, and finally the result.
 */
package chess.pgn;

import chess.controller.Command;
import chess.controller.CommandExecutor;
import chess.controller.CommandSender;
import chess.controller.PlayerCommand;
import chess.controller.commands.CastlingCommand;
import chess.controller.commands.MoveCommand;
import chess.controller.commands.PromoteCommand;
import chess.controller.commands.SurrenderCommand;
import chess.controller.event.EmptyGameDispatcher;
import chess.controller.event.GameDispatcher;
import chess.model.Color;
import chess.model.Coordinate;
import chess.model.Game;
import chess.model.Move;
import chess.model.Piece;

public class PgnExport {
    /**
     * The move in standard algebraic notation in the position the sender reads, without the
     * promotion and check marks.
     */
    public static String toSan(CommandSender board, Move move) {
        Coordinate from = move.getStart(), to = move.getFinish();
        Piece piece = board.getPieceAt(from);
        boolean pawn = piece.type() == Piece.Type.Pawn;
        // A pawn changing file is a capture even onto an empty square, which covers en passant.
        boolean capture = board.getPieceAt(to) != null || pawn && from.getX() != to.getX();
        // A pawn capture starts with its file, as in exd5; other pawn moves have no prefix; other
        // pieces start with their letter, as in Nf3.
        String file = from.toString().substring(0, 1), origin = pawn ? (capture ? file : "") : "" + piece.type().getLetter();
        // Another piece of the same kind reaching the square: the file tells them apart, else the
        // rank, else both.
        boolean other = false, sameFile = false, sameRank = false;
        // Pawns skip this search, since a capture already names their file.
        for (int x = 0; x < Coordinate.VALUE_MAX && !pawn; x++) {
            for (int y = 0; y < Coordinate.VALUE_MAX; y++) {
                Coordinate square = new Coordinate(x, y);
                if (square.equals(from) || !piece.equals(board.getPieceAt(square))
                        || !board.getPieceAllowedMoves(square).contains(to)) continue;
                other = true;
                sameFile |= x == from.getX();
                sameRank |= y == from.getY();
            }
        }
        // Example: rooks on a1 and h1 both reaching d1 differ in file, giving Rd1 from a1 as Rad1.
        // Rooks on a1 and a5 reaching a3 share the file, giving R1a3.
        if (other) origin += !sameFile ? file : !sameRank ? from.toString().substring(1) : from.toString();
        return origin + (capture ? "x" : "") + to;
    }

    /**
     * The game's recorded actions as PGN movetext followed by the result, replayed silently to
     * know the position before each move.
     */
    public static String exportGame(Game game) {
        Game replay = new Game();
        GameDispatcher silent = new EmptyGameDispatcher();
        // toSan below reads through this executor, so it sees the replay's position before each
        // action runs.
        CommandExecutor executor = new CommandExecutor(replay, silent);
        StringBuilder pgn = new StringBuilder();
        String result = "*";
        int ply = 0;
        for (PlayerCommand action : game.getActions()) {
            if (action instanceof MoveCommand || action instanceof CastlingCommand) {
                // ply counts moves and castlings: a White move, found when the count was even,
                // opens a new number. So ply 1 writes "1. " and ply 3 writes "2. ".
                if (ply++ % 2 == 0) pgn.append(ply / 2 + 1).append(". ");
                pgn.append(action instanceof MoveCommand move ? toSan(() -> executor, move.getMove())
                        : ((CastlingCommand) action).isBigCastling() ? "O-O-O" : "O-O");
            }
            if (action instanceof PromoteCommand promote) {
                // The letter follows the pawn move just written, as in e8=Q. That move returned
                // ActionNeeded, so its check mark and space come only after this promotion runs.
                pgn.append('=').append(Piece.Type.valueOf(promote.getType().name()).getLetter());
            }
            if (action instanceof SurrenderCommand surrender) {
                result = surrender.getColor() == Color.White ? "0-1" : "1-0";
            }
            // As the CommandExecutor does: the status is judged before the turn switches.
            if (action.execute(replay, silent) == Command.CommandResult.Moved) {
                Game.GameStatus status = replay.checkGameStatus();
                pgn.append(status == Game.GameStatus.CheckMate ? "#" : status == Game.GameStatus.Check ? "+" : "").append(' ');
                // checkGameStatus judges the opponent of the player still on turn, so that player
                // is the winner: a mate by White gives 1-0.
                if (status == Game.GameStatus.CheckMate) result = replay.getPlayerTurn() == Color.White ? "1-0" : "0-1";
                if (status == Game.GameStatus.Pat || status == Game.GameStatus.Draw) result = "1/2-1/2";
                replay.switchPlayerTurn();
            }
        }
        // When nothing ended the game, the result stays "*".
        return pgn.append(result).toString();
    }
}
