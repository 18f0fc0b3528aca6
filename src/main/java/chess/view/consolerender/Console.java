/*
 * Drives a chess game from a text terminal: game events arriving through the GameAdapter callbacks
 * print coloured messages and an ANSI-coloured board. onPlayerTurn and onPromotePawn hand their
 * blocking reads of standard input to a one-thread executor. The menu loop parses squares with
 * stringToCoordinate and sends moves, castlings, surrenders and promotions through the
 * CommandSender methods, repeating until an action ends the turn. One Scanner serves every prompt,
 * so input tasks run one after another on the executor thread. captureInput switches off both the
 * turn prompts and board printing, and onGameEnd closes the command executor and shuts the thread
 * pool down.
 */
package chess.view.consolerender;

import chess.controller.Command;
import chess.controller.CommandExecutor;
import chess.controller.CommandSender;
import chess.controller.commands.CastlingCommand;
import chess.controller.commands.PromoteCommand;
import chess.controller.event.GameAdapter;
import chess.model.Color;
import chess.model.Coordinate;
import chess.model.Move;
import chess.model.Piece;

import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Console extends GameAdapter implements CommandSender {
    private final Scanner scanner = new Scanner(System.in);
    private final CommandExecutor commandExecutor;
    private final ConsolePieceName consolePieceName = new ConsolePieceName();
    /**
     * When false, onPlayerTurn and onBoardUpdate return at once without printing or prompting;
     * setCaptureInput can change it at any time.
     */
    private boolean captureInput;
    /**
     * Single worker thread that runs the blocking input loops, so the event callbacks return
     * without waiting for the user.
     */
    private final ExecutorService executor;

    public Console(CommandExecutor commandExecutor, boolean captureInput) {
        this.commandExecutor = commandExecutor;
        this.executor = Executors.newSingleThreadExecutor();
        this.captureInput = captureInput;
    }

    /**
     * Input capture is on by default.
     */
    public Console(CommandExecutor commandExecutor) {
        this(commandExecutor, true);
    }

    /**
     * Reads only the first two characters: a letter of either case gives x counted from 'a', and a
     * digit 1 to 9 gives y counted from the top, so '1' maps to the last row, VALUE_MAX - 1. For
     * "e2", x is 4 and y is VALUE_MAX - 2. Characters after the second are ignored, a string
     * shorter than two characters makes charAt throw, and neither value is checked against the
     * board size here.
     */
    public Coordinate stringToCoordinate(String coordinates) throws Exception {
        char xPos, yPos;
        int x, y;
        xPos = coordinates.charAt(0);
        yPos = coordinates.charAt(1);
        if (xPos >= 'A' && xPos <= 'Z') {
            x = xPos - 'A';
        } else if (xPos >= 'a' && xPos <= 'z') {
            x = xPos - 'a';
        } else {
            throw new Exception("Invalid input");
        }

        if (yPos >= '1' && yPos <= '9') {
             y = (Coordinate.VALUE_MAX - 1) - (yPos - '1');
        } else {
            throw new Exception("Invalid input");
        }
        return new Coordinate(x, y);
    }

    @Override
    public void onPlayerTurn(Color color, boolean undone) {
        // Without input capture the turn is neither announced nor prompted.
        if (!captureInput) return;
        System.out.println("\033[38;2;255;0;0mPlayer turn: " + color + "\u001B[0m");
        // The loop runs on the executor thread so this callback returns immediately; it keeps
        // reading until a choice returns true.
        executor.submit(() -> {
            boolean endTurn;
            // Starting with a non-empty value makes the menu print on the first pass. Afterwards
            // it is reprinted only after a non-empty line, so a blank line, such as the rest of a
            // line left by scanner.next() in onPromotePawn, does not repeat it.
            String line = "0";
            do {
                if (!line.isEmpty()) {
                    System.out.println("""
                            Pick your choice:
                            1 - Move
                            2 - Show potential moves
                            3 - Surrender
                            """);
                    System.out.flush();
                }
                line = scanner.nextLine();
                endTurn = switch (line) {
                    case "1" -> playerPickedMove(color);
                    case "2" -> playerPickedShowMoves(color);
                    case "3" -> playerPickedSurrender(color);
                    // Any other input, blank lines included, keeps the turn open.
                    default -> false;
                };
            } while(!endTurn);
        });
    }

    /**
     * Ends the turn loop unconditionally once the surrender has been sent.
     */
    private boolean playerPickedSurrender(Color color) {
        sendSurrender(color);
        return true;
    }

    /**
     * Returns true when the turn loop should stop: a castling that actually moved, or a move whose
     * result is Moved or ActionNeeded. Ending on ActionNeeded also frees the single executor
     * thread for a task submitted by a later callback such as onPromotePawn.
     */
    public boolean playerPickedMove(Color color) {
        try {
            System.out.println("Piece to move, or \"castling\" for a castling");
            String answer = scanner.nextLine();
            if (answer.equalsIgnoreCase("castling")) {
                return onAskedCastling();
            } else {
                Coordinate start = stringToCoordinate(answer);
                System.out.println("New position: ");
                Coordinate end = stringToCoordinate(scanner.nextLine());
                Command.CommandResult result = sendMove(new Move(start, end));
                return switch (result) {
                    case Moved, ActionNeeded -> true;
                    default -> false;
                };
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return false;
        }
    }

    /**
     * Always returns false, so the player still has to act after looking; an empty move list
     * prints a message instead of a board.
     */
    private boolean playerPickedShowMoves(Color color) {
        try {
            System.out.println("Piece to examine: ");
            Coordinate piece = stringToCoordinate(scanner.nextLine());

            List<Coordinate> allowedMoves = getPieceAllowedMoves(piece);
            if (allowedMoves.isEmpty()) {
                System.out.println("No moves allowed for this piece.");
                return false;
            } else {
                displayMoves(piece, allowedMoves);
                return false;
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return false;
        }
    }

    @Override
    public void onWin(Color color) {
        System.out.println("\033[38;2;255;0;0mVictory of player " + color + "\u001B[0m");
    }

    @Override
    public void onKingInCheck() {
        System.out.println("\033[38;2;255;0;0mCheck!\u001B[0m");
    }

    @Override
    public void onKingInMat() {
        System.out.println("\033[38;2;255;0;0mCheckmate!\u001B[0m");
    }

    @Override
    public void onPatSituation() {
        System.out.println("Pat! It's a draw!");
    }

    @Override
    public void onSurrender(Color color) {
        System.out.println("The " + color + " player has surrendered!");
    }

    @Override
    public void onGameStart() {
        System.out.println("Game start!");
        onBoardUpdate();
    }

    @Override
    public void onGameEnd() {
        System.out.println("Thank you for playing!");
        // ExecutorService.shutdown lets already submitted input tasks finish but accepts no new
        // ones.
        commandExecutor.close();
        executor.shutdown();
    }

    @Override
    public void onPromotePawn(Coordinate pieceCoords) {
        System.out.println("The pawn on the " + pieceCoords + " coordinates needs to be promoted.");
        System.out.println("Enter 'B' to promote it into a Bishop, 'N' for a Knight, 'Q' for a Queen, 'R' for a Rook.");
        System.out.flush();
        // Queued on the same single thread as the turn loop, so it starts reading only after any
        // running turn task has returned.
        executor.submit(() -> {
            boolean valid = false;
            do {
                try {
                    // next() reads one whitespace-separated token and leaves the end of the line
                    // in the scanner.
                    String promotion = scanner.next();
                    PromoteCommand.PromoteType newPiece = switch (promotion) {
                        case "B", "b", "Bishop", "bishop" -> PromoteCommand.PromoteType.Bishop;
                        case "N", "n", "Knight", "knight" -> PromoteCommand.PromoteType.Knight;
                        case "Q", "q", "Queen", "queen" -> PromoteCommand.PromoteType.Queen;
                        case "R", "r", "Rook", "rook" -> PromoteCommand.PromoteType.Rook;
                        // Unknown words throw, so the catch prints an error and the loop reads
                        // another token.
                        default -> throw new Exception();
                    };
                    valid = true;
                    sendPawnPromotion(newPiece);
                } catch (Exception e) {
                    System.out.println("Invalid input!");
                }
            } while (!valid);
        });
    }

    @Override
    public void onBoardUpdate() {
        if (!captureInput) return;
        StringBuilder string = new StringBuilder();
        string.append("   a  b  c  d  e  f  g  h \n");
        // Row i is printed with the label VALUE_MAX - i, so y = 0 is the top row; this matches
        // stringToCoordinate turning '1' into the last row.
        for (int i = 0; i < Coordinate.VALUE_MAX; i++) {
            string.append(Coordinate.VALUE_MAX - i).append(" ");
            for (int j = 0; j < Coordinate.VALUE_MAX; j++) {
                Piece p = getPieceAt(new Coordinate(j, i));

                // Squares with an even x + y get the lighter grey, the same parity that Window
                // uses for its light squares.
                if ((i + j) % 2 == 0) {
                    string.append("\033[48;2;180;180;180m");
                } else {
                    string.append("\033[48;2;120;120;120m");
                }

                if (p == null) {
                    // Every cell ends with the ANSI reset so its background does not bleed into
                    // the next cell or the row label.
                    string.append("   ").append("\u001B[0m");
                } else
                    string.append(" ").append(consolePieceName.getString(p)).append(" ").append("\u001B[0m");
            }
            string.append("\n");
        }
        System.out.println(string);
        System.out.flush();
    }

    /**
     * Uses the same layout as onBoardUpdate, but prints even when input capture is off.
     * Destination squares get a yellow background in place of the checker colour, and the examined
     * square turns red only if it holds a piece.
     */
    public void displayMoves(Coordinate piece, List<Coordinate> moves) {
        StringBuilder string = new StringBuilder();
        string.append("   a  b  c  d  e  f  g  h \n");
        for (int i = 0; i < Coordinate.VALUE_MAX; i++) {
            string.append(Coordinate.VALUE_MAX - i).append(" ");
            for (int j = 0; j < Coordinate.VALUE_MAX; j++) {
                Coordinate currentCell = new Coordinate(j, i);
                Piece p = getPieceAt(currentCell);

                if (moves.contains(currentCell))
                    string.append("\033[43m");
                else if ((i + j) % 2 == 0) {
                    string.append("\033[48;2;180;180;180m");
                } else {
                    string.append("\033[48;2;120;120;120m");
                }

                if (p == null) {
                    string.append("   ").append("\u001B[0m");
                } else {
                    if (currentCell.equals(piece))
                        string.append("\033[41m").append(" ").append(consolePieceName.getString(p)).append(" ").append("\u001B[0m");
                    else string.append(" ").append(consolePieceName.getString(p)).append(" ").append("\u001B[0m");
                }
            }
            string.append("\n");
        }
        System.out.println(string);
    }

    @Override
    public void onMoveNotAllowed(Move move) {
        System.out.println("Move not allowed.");
    }

    @Override
    public void onDraw() {
        System.out.println("Repeated positions!");
    }

    /**
     * Maps the allowed castling kind to a confirmation prompt; any other value prints a message
     * and keeps the turn open.
     */
    private boolean onAskedCastling() {
        return switch (getAllowedCastlings()) {
            case Small -> onSmallCastling();
            case Big -> onBigCastling();
            case Both -> onBothCastling();
            default -> {
                System.out.println("No castling allowed.");
                yield false;
            }
        };
    }

    /**
     * CastlingCommand(false) is the small castling and true the big one, as the prompts pair them.
     * The turn ends only when the command reports Moved, and any answer other than y or yes
     * cancels.
     */
    private boolean onSmallCastling() {
        System.out.println("Small castling allowed. Confirm with \"y\":");
        String answer = scanner.nextLine();
        if (answer.equalsIgnoreCase("y") || answer.equalsIgnoreCase("yes")) {
            return commandExecutor.executeCommand(new CastlingCommand(false)) == Command.CommandResult.Moved;
        } else return false;
    }

    private boolean onBigCastling() {
        System.out.println("Big castling allowed. Confirm with \"y\":");
        String answer = scanner.nextLine();
        if (answer.equalsIgnoreCase("y") || answer.equalsIgnoreCase("yes")) {
            return commandExecutor.executeCommand(new CastlingCommand(true)) == Command.CommandResult.Moved;
        } else return false;
    }

    private boolean onBothCastling() {
        System.out.println("Both castlings allowed. Pick \"s\" to play a castling, \"b\" to play a big castling.");
        String answer = scanner.nextLine();
        // Only the listed spellings are accepted, and they are case-sensitive; anything else
        // returns false and the turn loop shows the menu again.
        return switch (answer) {
            case "s", "S", "small", "Small", "castling", "normal", "Normal" -> {
                yield commandExecutor.executeCommand(new CastlingCommand(false)) == Command.CommandResult.Moved;
            }
            case "b", "B", "big", "Big", "big castling", "Big castling" -> {
                yield commandExecutor.executeCommand(new CastlingCommand(true)) == Command.CommandResult.Moved;
            }
            default -> false;
        };
    }

    public void setCaptureInput(boolean captureInput) {
        this.captureInput = captureInput;
    }

    @Override
    public CommandExecutor getCommandExecutor() {
        return commandExecutor;
    }
}
