package chess.controller;

/**
 * A command a player sends; once allowed, it is recorded on the game.
 */
public interface PlayerCommand extends Command {
}
