/*
 * Test listener: records each game event it hears as a short word in a thread-safe list, and lets
 * a test block until a given word shows up. Tests add it to a CommandExecutor, run commands, then
 * call await before checking the list, since the events can arrive after the command returns.
 */
package chess;

import chess.controller.event.GameAdapter;
import chess.model.Color;
import chess.model.Coordinate;
import chess.model.Move;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Test listener: the game's events in order, as short words, and a wait for one of them.
 */
public class EventLog extends GameAdapter {
    /**
     * Callbacks add to this list while the test thread polls and reads it, so a copy-on-write list
     * lets both run at once without locking.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    public void onPlayerTurn(Color color, boolean undone) { events.add("turn " + color + (undone ? " undone" : "")); }

    @Override
    public void onWin(Color color) { events.add("win " + color); }

    @Override
    public void onKingInCheck() { events.add("check"); }

    @Override
    public void onKingInMat() { events.add("mate"); }

    @Override
    public void onPatSituation() { events.add("pat"); }

    @Override
    public void onDraw() { events.add("draw"); }

    @Override
    public void onGameEnd() { events.add("end"); }

    @Override
    public void onPromotePawn(Coordinate pieceCoords) { events.add("promote " + pieceCoords); }

    @Override
    public void onMove(Move move, boolean captured) { events.add(captured ? "capture" : "move"); }

    /**
     * The square named as "e2".
     */
    public static Coordinate square(String name) {
        // Row 0 is rank 8: "e2" gives column 'e' - 'a' = 4 and row '8' - '2' = 6, so e2 is (4, 6)
        // and e4 is (4, 4).
        return new Coordinate(name.charAt(0) - 'a', '8' - name.charAt(1));
    }

    public void await(String event, int seconds) throws InterruptedException {
        // Polls every 10 ms, up to seconds * 100 times, so it waits about that many seconds at
        // most and stops as soon as the word appears; the assert then fails with the whole list if
        // it never came.
        for (int i = 0; i < seconds * 100 && !events.contains(event); i++) Thread.sleep(10);
        assertTrue(events.contains(event), event + " not in " + events);
    }
}
