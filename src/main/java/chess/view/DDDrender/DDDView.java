package chess.view.DDDrender;

import chess.controller.CommandExecutor;
import chess.controller.CommandSender;
import chess.controller.event.GameAdapter;
import chess.model.Color;
import chess.model.Coordinate;
import chess.model.Piece;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.system.MemoryUtil.NULL;

/**
 * 3D view: the board and its pieces as plain blocks, seen from White's side by a fixed camera.
 * The callbacks come on the dispatcher thread and only record what to show; run() does every
 * GLFW and OpenGL call.
 */
public class DDDView extends GameAdapter implements CommandSender {
    /**
     * Each kind's height and half width, in squares, in the order of Piece.Type.
     */
    private static final float[] HEIGHTS = {1.4f, 1.2f, 0.8f, 1.0f, 0.9f, 0.6f};
    private static final float[] HALF_WIDTHS = {0.3f, 0.3f, 0.32f, 0.22f, 0.27f, 0.2f};

    private final CommandExecutor commandExecutor;
    private volatile Piece[][] pieces = new Piece[Coordinate.VALUE_MAX][Coordinate.VALUE_MAX];
    private volatile String title = "Chess";
    /**
     * What the next turn's title starts with: a check, a checkmate or a surrender.
     */
    private String news = "";

    public DDDView(CommandExecutor commandExecutor) {
        this.commandExecutor = commandExecutor;
    }

    /**
     * Opens the window and draws until it is closed.
     */
    public void run() {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!glfwInit()) throw new IllegalStateException("Unable to initialize GLFW");
        long window = glfwCreateWindow(800, 800, title, NULL, NULL);
        if (window == NULL) throw new IllegalStateException("Unable to create the window");
        glfwMakeContextCurrent(window);
        GL.createCapabilities();
        glEnable(GL_DEPTH_TEST);
        glMatrixMode(GL_PROJECTION);
        glFrustum(-1, 1, -1, 1, 2, 30);
        glMatrixMode(GL_MODELVIEW);
        glTranslatef(0, 0, -12);
        glRotatef(50, 1, 0, 0);
        String shownTitle = title;
        while (!glfwWindowShouldClose(window)) {
            if (!shownTitle.equals(title)) glfwSetWindowTitle(window, shownTitle = title);
            glClearColor(0.25f, 0.3f, 0.4f, 1);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            Piece[][] board = pieces;
            glBegin(GL_QUADS);
            for (int x = 0; x < Coordinate.VALUE_MAX; x++) {
                for (int y = 0; y < Coordinate.VALUE_MAX; y++) {
                    // Column x and row y stand at x - 3.5 and y - 3.5: row 7, White's first rank,
                    // is nearest the camera.
                    float light = (x + y) % 2 == 0 ? 0.85f : 0.45f;
                    box(x - 3.5f, y - 3.5f, 0.5f, -0.2f, 0, light, light * 0.85f, light * 0.6f);
                    Piece piece = board[x][y];
                    if (piece == null) continue;
                    float shade = piece.color() == Color.White ? 0.95f : 0.15f;
                    int kind = piece.type().ordinal();
                    box(x - 3.5f, y - 3.5f, HALF_WIDTHS[kind], 0, HEIGHTS[kind], shade, shade, shade * 0.9f);
                }
            }
            glEnd();
            glfwSwapBuffers(window);
            glfwWaitEventsTimeout(0.05);
        }
        glfwDestroyWindow(window);
        glfwTerminate();
    }

    /**
     * A square block standing on the board: its top in full colour, its sides darker.
     */
    private static void box(float x, float z, float half, float bottom, float top, float r, float g, float b) {
        float[] xs = {x - half, x + half, x + half, x - half}, zs = {z - half, z - half, z + half, z + half};
        glColor3f(r, g, b);
        for (int i = 0; i < 4; i++) glVertex3f(xs[i], top, zs[i]);
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            float dim = 0.5f + 0.1f * i;
            glColor3f(r * dim, g * dim, b * dim);
            glVertex3f(xs[i], bottom, zs[i]);
            glVertex3f(xs[j], bottom, zs[j]);
            glVertex3f(xs[j], top, zs[j]);
            glVertex3f(xs[i], top, zs[i]);
        }
    }

    @Override
    public void onGameStart() {
        news = "";
        onBoardUpdate();
    }

    @Override
    public void onBoardUpdate() {
        Piece[][] board = new Piece[Coordinate.VALUE_MAX][Coordinate.VALUE_MAX];
        for (int x = 0; x < Coordinate.VALUE_MAX; x++) {
            for (int y = 0; y < Coordinate.VALUE_MAX; y++) board[x][y] = getPieceAt(x, y);
        }
        pieces = board;
    }

    @Override
    public void onPlayerTurn(Color color, boolean undone) {
        title = news + color + " to move";
        news = "";
    }

    @Override
    public void onKingInCheck() {
        news = "Check! ";
    }

    @Override
    public void onKingInMat() {
        news = "Checkmate! ";
    }

    @Override
    public void onSurrender(Color color) {
        news = color + " surrendered. ";
    }

    @Override
    public void onWin(Color color) {
        title = news + color + " wins";
    }

    @Override
    public void onPatSituation() {
        title = "Stalemate: draw";
    }

    @Override
    public void onDraw() {
        title = "Same position three times: draw";
    }

    @Override
    public CommandExecutor getCommandExecutor() {
        return commandExecutor;
    }
}
