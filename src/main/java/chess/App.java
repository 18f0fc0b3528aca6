/*
 * Prints a colored credits line, reads one line from standard input and starts the console, window
 * or 3D front end with the same arguments; any other answer prints an error and exits.
 */
package chess;

import java.util.Scanner;

public class App {
    public static void main(String[] args) {
        System.out.println("\033[38;2;255;0;0mCredits: Jane Doe, John Roe.\033[0m");
        System.out.println("Pick the version to use:\n    1 - Console\n    2 - Window\n    3 - 3D.");
        Scanner scan = new Scanner(System.in);
        // Not closed: closing it would close System.in, which the console game reads next.
        String line = scan.nextLine();
        // Matching is exact, so "1 " or "CONSOLE" fall through to the default branch.
        switch (line) {
            case "1", "Console", "console" -> ConsoleMain.main(args);
            case "2", "Window", "window" -> SwingMain.main(args);
            case "3", "3D", "3d" -> OpenGLMain.main(args);
            default -> System.out.println("Invalid input");
        }
    }
}
