package chess.controller.event;

/**
 * Controls sending events of the game to registered listeners.
 * Adding them ensures that the listeners are notified each time an event happens.
 * All the method are meant to be called by the `CommandExecutor`.
 */
public abstract class GameDispatcher extends GameAdapter {
	/**
	 * Each implementation decides whether listeners are called and on which thread.
	 */
	public abstract void addListener(GameListener listener);

	public abstract void close();
}
