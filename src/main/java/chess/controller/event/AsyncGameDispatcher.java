/*
 * Queues every game event as one task on a single background thread, and that task calls each
 * registered listener in order. Callers return at once without waiting for listeners. With one
 * worker thread, events reach listeners in the order they were dispatched, and all calls for one
 * event finish before the next event's calls begin.
 */
package chess.controller.event;

import chess.controller.commands.PromoteCommand;
import chess.model.Color;
import chess.model.Coordinate;
import chess.model.Move;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Controls sending events of the game to registered listeners, on a single background thread.
 * Adding them ensures that the listeners are notified each time an event happens.
 * All the method are meant to be called by the `CommandExecutor`.
 */
public class AsyncGameDispatcher extends GameDispatcher {
    /**
     * Listeners are called in the order they were added; one added twice is called twice per
     * event.
     */
    private final List<GameListener> listeners = new ArrayList<>();
    /**
     * One thread is what keeps event order: with a pool, two queued events could reach listeners
     * out of order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AsyncGameDispatcher() {
        super();
    }

    public void addListener(GameListener listener) {
        listeners.add(listener);
    }
    
    /**
     * The list is read when the task runs, not when it is queued, so a listener added in between
     * also gets that earlier event.
     */
    private void asyncForEachCall(Consumer<GameListener> func) {
        executor.execute(() -> listeners.forEach(func));
    }

    /**
     * The lambda captures color and undone at dispatch time, so listeners see the values passed to
     * this call.
     */
    public void onPlayerTurn(Color color, boolean undone) { asyncForEachCall((l) -> l.onPlayerTurn(color, undone)); }

    public void onWin(Color color) { asyncForEachCall((l) -> l.onWin(color)); }

    public void onKingInCheck() { asyncForEachCall(GameListener::onKingInCheck); }

    public void onKingInMat() { asyncForEachCall(GameListener::onKingInMat); }

    public void onPatSituation() { asyncForEachCall(GameListener::onPatSituation); }

    public void onSurrender(Color color) { asyncForEachCall((l) -> l.onSurrender(color)); }

    public void onGameStart() { asyncForEachCall(GameListener::onGameStart); }

    public void onPromotePawn(Coordinate pieceCoords) { asyncForEachCall((l) -> l.onPromotePawn(pieceCoords)); }

    public void onBoardUpdate() { asyncForEachCall(GameListener::onBoardUpdate); }

    public void onGameEnd() { asyncForEachCall(GameListener::onGameEnd); }

    public void onMove(Move move, boolean captured) { asyncForEachCall(l -> l.onMove(move, captured)); }

    public void onMoveNotAllowed(Move move) { asyncForEachCall(l -> l.onMoveNotAllowed(move)); }

    public void onDraw() { asyncForEachCall(GameListener::onDraw); }

    @Override
    public void onCastling(boolean bigCastling, Move kingMove, Move rookMove) {
        asyncForEachCall(l -> l.onCastling(bigCastling, kingMove, rookMove));
    }

    @Override
    public void onPawnPromoted(PromoteCommand.PromoteType promotion, Coordinate coordinate) {
        asyncForEachCall(l -> l.onPawnPromoted(promotion, coordinate));
    }

    /**
     * After shutdown, any further event dispatch is rejected by the executor with a
     * RejectedExecutionException.
     */
    public void close() {
        executor.shutdown();
    }
}
