/*
 * Drives ConsoleMain through scripted standard input, captures what it prints, and checks that the
 * expected messages appear in order and that the board shows the moved pawn.
 */
package chess.view.consolerender;

import chess.ConsoleMain;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ConsoleTest {
    @Test
    void twoPlayersTypeAMoveAMistakeAndASurrender() throws InterruptedException {
        // The real streams are saved and restored in the finally block, so later tests keep the
        // real console.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // White plays e2 e4; Black types an unreadable square, then an illegal move, then gives up.
        System.setIn(new ByteArrayInputStream("1\ne2\ne4\n1\n99\n1\ne7\ne4\n3\n".getBytes()));
        // Auto-flush pushes output into the buffer as it is printed, so the polling below can see
        // it.
        System.setOut(new PrintStream(printed, true));
        try {
            ConsoleMain.main(new String[0]);
            // The game may run on another thread; this polls up to 5 s for the closing message.
            for (int i = 0; i < 500 && !printed.toString().contains("Thank you for playing!"); i++) Thread.sleep(10);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String text = printed.toString();
        String[] expected = {"Game start!", "Player turn: White", "Player turn: Black", "Invalid input",
                "Move not allowed.", "The Black player has surrendered!", "Victory of player White", "Thank you for playing!"};
        int from = 0;
        for (String line : expected) {
            // Each search starts where the last one matched, so the lines must appear in this
            // order.
            from = text.indexOf(line, from);
            assertTrue(from >= 0, line + " missing, in order, from:\n" + text);
        }
        // Row 4 of the board printed after the move holds White's pawn on e4.
        assertTrue(text.matches("(?s).*\n4 (\\S+   ){4}\\S+ P .*"), text);
    }
}
