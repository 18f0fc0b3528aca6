/*
 * Implements every GameListener method with an empty body, so a subclass overrides only the events
 * it reacts to. The events it does not override pass with no effect.
 */
package chess.controller.event;

import chess.controller.commands.PromoteCommand;
import chess.model.Color;
import chess.model.Coordinate;
import chess.model.Move;

/**
 * A listener that ignores every event it does not override.
 */
public abstract class GameAdapter implements GameListener {
    public void onPlayerTurn(Color color, boolean undone) {}

    public void onWin(Color color) {}

    public void onKingInCheck() {}

    public void onKingInMat() {}

    public void onPatSituation() {}

    public void onSurrender(Color color) {}

    public void onGameStart() {}

    public void onPromotePawn(Coordinate pieceCoords) {}

    public void onBoardUpdate() {}

    public void onGameEnd() {}

    /**
     * captured is true for any capture, en passant included, as Game.move reports it.
     */
    public void onMove(Move move, boolean captured) {}

    public void onMoveNotAllowed(Move move) {}

    public void onDraw() {}

    public void onCastling(boolean bigCastling, Move kingMove, Move rookMove) {}

    public void onPawnPromoted(PromoteCommand.PromoteType promotion, Coordinate coordinate) {}
}
