/*
 * Default methods turn each read or play into a command sent to the executor that
 * getCommandExecutor supplies, so an implementer only provides that executor. Queries build a
 * command, send it, then read the result the command stored while executing. Plays return the
 * CommandResult directly. getPlayerAllowedMoves sends one query per square and another per own
 * piece, so it is the costliest call here.
 */
package chess.controller;

import chess.controller.commands.CastlingCommand;
import chess.controller.commands.GetAllowedCastlingsCommand;
import chess.controller.commands.GetAllowedMovesCommand;
import chess.controller.commands.GetPieceCommand;
import chess.controller.commands.MoveCommand;
import chess.controller.commands.PromoteCommand;
import chess.controller.commands.SurrenderCommand;
import chess.controller.commands.UndoCommand;
import chess.model.Color;
import chess.model.Coordinate;
import chess.model.Move;
import chess.model.Piece;

import java.util.ArrayList;
import java.util.List;

/**
 * What a view or a player reads of the game and sends to it, always as commands on its executor.
 */
public interface CommandSender {
    CommandExecutor getCommandExecutor();

    default Command.CommandResult sendCommand(Command command) {
        return getCommandExecutor().executeCommand(command);
    }

    /**
     * The piece is read off the command after sending, since execute is what stores it there.
     */
    default Piece getPieceAt(Coordinate coordinate) {
        GetPieceCommand command = new GetPieceCommand(coordinate);
        sendCommand(command);
        return command.getPiece();
    }

    default Piece getPieceAt(int x, int y) {
        return getPieceAt(new Coordinate(x, y));
    }

    default boolean isCellEmpty(int x, int y) {
        return getPieceAt(x, y) == null;
    }

    /**
     * The list leaves castlings out, as Game.getAllowedMoves does.
     */
    default List<Coordinate> getPieceAllowedMoves(Coordinate piece) {
        GetAllowedMovesCommand command = new GetAllowedMovesCommand(piece);
        sendCommand(command);
        return command.getMoves();
    }

    /**
     * Every move the pieces of this color may play now, castlings aside.
     */
    default List<Move> getPlayerAllowedMoves(Color color) {
        List<Move> moves = new ArrayList<>();
        // Walks all 64 squares; an empty square or a piece of the other color is skipped before
        // its moves are asked for.
        for (int x = 0; x < Coordinate.VALUE_MAX; x++) {
            for (int y = 0; y < Coordinate.VALUE_MAX; y++) {
                Coordinate start = new Coordinate(x, y);
                Piece piece = getPieceAt(start);
                if (piece == null || piece.color() != color) continue;
                for (Coordinate finish : getPieceAllowedMoves(start)) moves.add(new Move(start, finish));
            }
        }
        return moves;
    }

    default GetAllowedCastlingsCommand.CastlingResult getAllowedCastlings() {
        GetAllowedCastlingsCommand command = new GetAllowedCastlingsCommand();
        sendCommand(command);
        return command.getResult();
    }

    /**
     * This is the castling on the king's side, the one sendCastling plays: true for Small or Both.
     * Each call runs the query again.
     */
    default boolean canDoCastling() {
        GetAllowedCastlingsCommand.CastlingResult result = getAllowedCastlings();
        return result == GetAllowedCastlingsCommand.CastlingResult.Small || result == GetAllowedCastlingsCommand.CastlingResult.Both;
    }

    default boolean canDoBigCastling() {
        GetAllowedCastlingsCommand.CastlingResult result = getAllowedCastlings();
        return result == GetAllowedCastlingsCommand.CastlingResult.Big || result == GetAllowedCastlingsCommand.CastlingResult.Both;
    }

    /**
     * Gives NotAllowed for an illegal move, and ActionNeeded when a pawn now waits, which the
     * caller answers with sendPawnPromotion.
     */
    default Command.CommandResult sendMove(Move move) {
        return sendCommand(new MoveCommand(move));
    }

    default Command.CommandResult sendCastling() {
        return sendCommand(new CastlingCommand(false));
    }

    default Command.CommandResult sendBigCastling() {
        return sendCommand(new CastlingCommand(true));
    }

    default Command.CommandResult sendUndo() {
        return sendCommand(new UndoCommand());
    }

    default Command.CommandResult sendSurrender(Color color) {
        return sendCommand(new SurrenderCommand(color));
    }

    default Command.CommandResult sendPawnPromotion(PromoteCommand.PromoteType type) {
        return sendCommand(new PromoteCommand(type));
    }
}
