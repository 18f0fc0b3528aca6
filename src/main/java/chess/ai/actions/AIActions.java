package chess.ai.actions;

import chess.controller.CommandSender;

/**
 * What an AI reads of the game and plays, through the commands every player sends.
 */
public interface AIActions extends CommandSender {
}
