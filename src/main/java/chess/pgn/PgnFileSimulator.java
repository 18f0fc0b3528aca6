package chess.pgn;

import chess.controller.Command;
import chess.controller.CommandExecutor;
import chess.controller.CommandSender;
import chess.controller.commands.CastlingCommand;
import chess.controller.commands.PromoteCommand;
import chess.controller.event.GameAdapter;
import chess.model.Color;
import chess.model.Move;
import chess.model.Piece;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Replays a PGN file from the classpath: one move on each turn event, until the moves run out.
 */
public class PgnFileSimulator extends GameAdapter implements CommandSender {
    private final CommandExecutor commandExecutor;
    private final Deque<String> moves = new ArrayDeque<>();

    public PgnFileSimulator(CommandExecutor commandExecutor, String path) {
        this.commandExecutor = commandExecutor;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Tag pairs, comments, move numbers and the result are not moves.
            for (String token : text.replaceAll("\\[[^]]*]|\\{[^}]*}|;.*|\\d+\\.+|1-0|0-1|1/2-1/2|\\*", " ").split("\\s+")) {
                if (!token.isEmpty()) moves.add(token);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Plays the next move half a second after the turn starts, so the replay can be followed.
     */
    @Override
    public void onPlayerTurn(Color color, boolean undone) {
        if (undone || moves.isEmpty()) return;
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        String[] san = moves.poll().replaceAll("[+#!?]", "").split("=");
        if (san[0].startsWith("O-O")) {
            sendCommand(new CastlingCommand(san[0].equals("O-O-O")));
            return;
        }
        // The move is the legal one whose notation the token is.
        for (Move move : getPlayerAllowedMoves(color)) {
            if (!PgnExport.toSan(this, move).equals(san[0])) continue;
            if (sendMove(move) == Command.CommandResult.ActionNeeded) {
                for (PromoteCommand.PromoteType type : PromoteCommand.PromoteType.values()) {
                    if (san[1].charAt(0) == Piece.Type.valueOf(type.name()).getLetter()) sendPawnPromotion(type);
                }
            }
            return;
        }
    }

    @Override
    public CommandExecutor getCommandExecutor() {
        return commandExecutor;
    }
}
