package chess.controller.event;

import chess.controller.commands.PromoteCommand;
import chess.model.Color;
import chess.model.Coordinate;
import chess.model.Move;

/**
 * The game's events, as the CommandExecutor and the commands raise them.
 */
public interface GameListener {
    /**
     * @param undone whether the turn comes back through an undo
     */
    void onPlayerTurn(Color color, boolean undone);

    void onWin(Color color);

    void onKingInCheck();

    void onKingInMat();

    void onPatSituation();

    void onSurrender(Color color);

    void onGameStart();

    /**
     * A pawn waits on the last row for its promotion.
     */
    void onPromotePawn(Coordinate pieceCoords);

    void onBoardUpdate();

    void onGameEnd();

    void onMove(Move move, boolean captured);

    void onMoveNotAllowed(Move move);

    /**
     * The same position came a third time.
     */
    void onDraw();

    void onCastling(boolean bigCastling, Move kingMove, Move rookMove);

    void onPawnPromoted(PromoteCommand.PromoteType promotion, Coordinate coordinate);
}
