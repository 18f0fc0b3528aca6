package chess.view.audio;

import chess.controller.event.GameAdapter;
import chess.model.Move;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Plays a short sound from the resources (sounds/NAME.wav) on the events a player hears.
 */
public class GameAudio extends GameAdapter {
    /**
     * Set once no audio line could be had, after saying so.
     */
    private boolean silent;

    @Override
    public void onMove(Move move, boolean captured) {
        play(captured ? "capture" : "move");
    }

    @Override
    public void onCastling(boolean bigCastling, Move kingMove, Move rookMove) {
        play("castling");
    }

    @Override
    public void onKingInCheck() {
        play("check");
    }

    @Override
    public void onGameEnd() {
        play("end");
    }

    /**
     * Starts the sound and returns at once; the clip closes itself when it stops.
     */
    protected void play(String sound) {
        if (silent) return;
        try (AudioInputStream stream = AudioSystem.getAudioInputStream(
                new BufferedInputStream(getClass().getResourceAsStream("/sounds/" + sound + ".wav")))) {
            Clip clip = AudioSystem.getClip();
            clip.addLineListener(event -> {
                if (event.getType() == LineEvent.Type.STOP) clip.close();
            });
            clip.open(stream);
            clip.start();
        } catch (LineUnavailableException | IllegalArgumentException e) {
            System.out.println("No audio device: the game goes on without sound.");
            silent = true;
        } catch (IOException | UnsupportedAudioFileException e) {
            e.printStackTrace();
        }
    }
}
