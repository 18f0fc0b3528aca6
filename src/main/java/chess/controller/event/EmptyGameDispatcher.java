/*
 * A GameDispatcher whose event methods, addListener and close all do nothing. A CommandExecutor
 * built with it runs commands without notifying anyone and without creating a background thread.
 */
package chess.controller.event;

import chess.controller.commands.PromoteCommand;
import chess.model.Color;
import chess.model.Coordinate;
import chess.model.Move;

/**
 * Dispatcher that ignores all listeners and events.
 */
public class EmptyGameDispatcher extends GameDispatcher {
    public EmptyGameDispatcher() {
        super();
    }

    public void onPlayerTurn(Color color, boolean undone) {}

    public void onWin(Color color) {}

    public void onKingInCheck() {}

    public void onKingInMat() {}

    public void onPatSituation() {}

    public void onSurrender(Color coward) {}

    public void onGameStart() {}

    public void onPromotePawn(Coordinate pieceCoords) {}

    public void onBoardUpdate() {}

    public void onGameEnd() {}

    public void onMove(Move move, boolean captured) {}

    public void onMoveNotAllowed(Move move) {}

    public void onDraw() {}

    @Override
    public void onCastling(boolean bigCastling, Move kingMove, Move rookMove) {}

    @Override
    public void onPawnPromoted(PromoteCommand.PromoteType promotion, Coordinate coordinate) {}

    /**
     * The listener is dropped, so it never receives any event.
     */
    @Override
    public void addListener(GameListener listener) {}

    /**
     * Holds no thread or list, so there is nothing to release, and repeated calls have no effect.
     */
    @Override
    public void close() {}
}
