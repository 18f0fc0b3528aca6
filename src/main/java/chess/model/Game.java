package chess.model;

import chess.controller.PlayerCommand;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static chess.model.Piece.Type.*;

/**
 * The position, the side to move and the rules of chess. White starts on rows 6 and 7 and moves
 * towards row 0; board[x][y] holds the piece on column x of row y.
 */
public class Game {
    public enum GameStatus { OnGoing, Check, CheckMate, Pat, Draw }

    private static final Piece.Type[] BACK_ROW = {Rook, Knight, Bishop, Queen, King, Bishop, Knight, Rook};
    private static final int[][] JUMPS = {{1, 2}, {2, 1}, {-1, 2}, {-2, 1}, {1, -2}, {2, -1}, {-1, -2}, {-2, -1}};
    /**
     * The four straight steps, then the four diagonal ones.
     */
    private static final int[][] STEPS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};

    /**
     * The game before a turn: what undo gives back, and the positions a repetition is counted in.
     */
    private record State(Piece[][] board, Color turn, Coordinate enPassant, Set<Coordinate> touched, int actions) {}

    private Piece[][] board;
    private Color playerTurn;
    /**
     * The square a pawn skipped on the last move, where it may be taken en passant.
     */
    private Coordinate enPassant;
    /**
     * The pawn waiting to be promoted, if any.
     */
    private Coordinate promotion;
    /**
     * Squares moved from or to: a king or rook whose first square is here can no longer castle.
     */
    private Set<Coordinate> touched;
    private final List<PlayerCommand> actions = new ArrayList<>();
    private final Deque<State> history = new ArrayDeque<>();

    public Game() {
        reset();
    }

    /**
     * Sets up the initial position, White to move, with no history.
     */
    public void reset() {
        board = new Piece[Coordinate.VALUE_MAX][Coordinate.VALUE_MAX];
        for (int x = 0; x < Coordinate.VALUE_MAX; x++) {
            board[x][0] = new Piece(BACK_ROW[x], Color.Black);
            board[x][1] = new Piece(Pawn, Color.Black);
            board[x][6] = new Piece(Pawn, Color.White);
            board[x][7] = new Piece(BACK_ROW[x], Color.White);
        }
        playerTurn = Color.White;
        enPassant = promotion = null;
        touched = new HashSet<>();
        actions.clear();
        history.clear();
    }

    public Piece getPiece(Coordinate square) {
        return square.isValid() ? board[square.getX()][square.getY()] : null;
    }

    /**
     * The squares the piece may move to without leaving its king in check; castlings aside.
     */
    public List<Coordinate> getAllowedMoves(Coordinate from) {
        List<Coordinate> moves = new ArrayList<>();
        Piece piece = getPiece(from);
        if (piece == null) return moves;
        for (Coordinate to : reach(from, false)) {
            Piece[][] saved = board;
            board = copy(board);
            place(from, to);
            if (!isInCheck(piece.color())) moves.add(to);
            board = saved;
        }
        return moves;
    }

    /**
     * The squares the piece reaches, checks aside; with attacksOnly, only those it attacks.
     */
    private List<Coordinate> reach(Coordinate from, boolean attacksOnly) {
        List<Coordinate> list = new ArrayList<>();
        Piece piece = getPiece(from);
        Color color = piece.color();
        int x = from.getX(), y = from.getY();
        switch (piece.type()) {
            case Pawn -> {
                int dir = color == Color.White ? -1 : 1;
                Coordinate ahead = new Coordinate(x, y + dir), twice = new Coordinate(x, y + 2 * dir);
                if (!attacksOnly && ahead.isValid() && getPiece(ahead) == null) {
                    list.add(ahead);
                    if (y == (color == Color.White ? 6 : 1) && getPiece(twice) == null) list.add(twice);
                }
                for (int dx = -1; dx <= 1; dx += 2) {
                    Coordinate to = new Coordinate(x + dx, y + dir);
                    Piece target = getPiece(to), beside = getPiece(new Coordinate(x + dx, y));
                    if (attacksOnly || target != null && target.color() != color
                            || to.equals(enPassant) && beside != null && beside.color() != color) list.add(to);
                }
            }
            case Knight, King -> {
                for (int[] d : piece.type() == Knight ? JUMPS : STEPS) {
                    Coordinate to = new Coordinate(x + d[0], y + d[1]);
                    if (isFreeFor(to, color)) list.add(to);
                }
            }
            default -> {
                for (int i = piece.type() == Bishop ? 4 : 0; i < (piece.type() == Rook ? 4 : 8); i++) {
                    for (int n = 1; ; n++) {
                        Coordinate to = new Coordinate(x + n * STEPS[i][0], y + n * STEPS[i][1]);
                        if (!isFreeFor(to, color)) break;
                        list.add(to);
                        if (getPiece(to) != null) break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Whether a piece of this color may land on the square: on the board, empty or an enemy's.
     */
    private boolean isFreeFor(Coordinate square, Color color) {
        return square.isValid() && (getPiece(square) == null || getPiece(square).color() != color);
    }

    private List<Coordinate> squaresOf(Color color) {
        List<Coordinate> squares = new ArrayList<>();
        for (int x = 0; x < Coordinate.VALUE_MAX; x++) {
            for (int y = 0; y < Coordinate.VALUE_MAX; y++) {
                if (board[x][y] != null && board[x][y].color() == color) squares.add(new Coordinate(x, y));
            }
        }
        return squares;
    }

    private boolean isAttacked(Coordinate square, Color by) {
        return squaresOf(by).stream().anyMatch(from -> reach(from, true).contains(square));
    }

    public boolean isInCheck(Color color) {
        return squaresOf(color).stream()
                .anyMatch(square -> getPiece(square).type() == King && isAttacked(square, color.other()));
    }

    /**
     * Moves the piece, taking what stands on the target or, for a pawn, en passant.
     *
     * @return whether a piece was taken
     */
    private boolean place(Coordinate from, Coordinate to) {
        Piece piece = getPiece(from);
        boolean captured = getPiece(to) != null;
        if (piece.type() == Pawn && from.getX() != to.getX() && !captured) {
            board[to.getX()][from.getY()] = null;
            captured = true;
        }
        board[to.getX()][to.getY()] = piece;
        board[from.getX()][from.getY()] = null;
        return captured;
    }

    /**
     * Plays an allowed move as the start of a turn; a pawn reaching the last row then waits for
     * its promotion.
     *
     * @return whether a piece was taken
     */
    public boolean move(Move move) {
        history.push(new State(copy(board), playerTurn, enPassant, new HashSet<>(touched), actions.size()));
        Coordinate from = move.getStart(), to = move.getFinish();
        boolean pawn = getPiece(from).type() == Pawn;
        boolean captured = place(from, to);
        touched.add(from);
        touched.add(to);
        enPassant = pawn && Math.abs(to.getY() - from.getY()) == 2 ? new Coordinate(to.getX(), (from.getY() + to.getY()) / 2) : null;
        if (pawn && (to.getY() == 0 || to.getY() == Coordinate.VALUE_MAX - 1)) promotion = to;
        return captured;
    }

    public Coordinate getPromotion() {
        return promotion;
    }

    public void promote(Piece.Type type) {
        board[promotion.getX()][promotion.getY()] = new Piece(type, playerTurn);
        promotion = null;
    }

    /**
     * Whether the side to move may castle now: king and rook unmoved, nothing between them, and
     * the king neither in check nor passing or landing on an attacked square.
     */
    public boolean canCastle(boolean bigCastling) {
        int y = playerTurn == Color.White ? 7 : 0, rook = bigCastling ? 0 : 7, step = bigCastling ? -1 : 1;
        if (promotion != null || touched.contains(new Coordinate(4, y)) || touched.contains(new Coordinate(rook, y))) return false;
        for (int x = 4 + step; x != rook; x += step) {
            if (board[x][y] != null) return false;
        }
        for (int x = 4; x != 4 + 3 * step; x += step) {
            if (isAttacked(new Coordinate(x, y), playerTurn.other())) return false;
        }
        return true;
    }

    /**
     * Plays an allowed castling.
     *
     * @return the king's move and the rook's
     */
    public Move[] castle(boolean bigCastling) {
        int y = playerTurn == Color.White ? 7 : 0, step = bigCastling ? -1 : 1;
        Move king = new Move(new Coordinate(4, y), new Coordinate(4 + 2 * step, y));
        Move rook = new Move(new Coordinate(bigCastling ? 0 : 7, y), new Coordinate(4 + step, y));
        move(king);
        place(rook.getStart(), rook.getFinish());
        return new Move[]{king, rook};
    }

    /**
     * Takes back the last turn, its promotion included: position and recorded actions as before.
     *
     * @return false when there is nothing to undo
     */
    public boolean undo() {
        State state = history.poll();
        if (state == null) return false;
        board = state.board();
        enPassant = state.enPassant();
        touched = state.touched();
        actions.subList(state.actions(), actions.size()).clear();
        // A turn still waiting for its promotion has not switched, and the executor switches it
        // after the undo: switching here first gives it back to the same side.
        if (promotion != null) switchPlayerTurn();
        promotion = null;
        return true;
    }

    /**
     * Judges the side about to move, the opponent of getPlayerTurn.
     */
    public GameStatus checkGameStatus() {
        Color next = playerTurn.other();
        boolean check = isInCheck(next);
        if (squaresOf(next).stream().allMatch(square -> getAllowedMoves(square).isEmpty())) {
            return check ? GameStatus.CheckMate : GameStatus.Pat;
        }
        // The history holds the position before each turn: two earlier ones with the same side to
        // move make this the third.
        if (history.stream().filter(s -> s.turn() == next && Arrays.deepEquals(s.board(), board)).count() >= 2) {
            return GameStatus.Draw;
        }
        return check ? GameStatus.Check : GameStatus.OnGoing;
    }

    private static Piece[][] copy(Piece[][] board) {
        return Arrays.stream(board).map(Piece[]::clone).toArray(Piece[][]::new);
    }

    public void addAction(PlayerCommand action) {
        actions.add(action);
    }

    public List<PlayerCommand> getActions() {
        return actions;
    }

    public Color getPlayerTurn() {
        return playerTurn;
    }

    public void switchPlayerTurn() {
        playerTurn = playerTurn.other();
    }
}
