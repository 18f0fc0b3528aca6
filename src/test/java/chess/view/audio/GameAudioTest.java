/*
 * Checks that each audio event picks its own sound name, with play overridden so nothing needs a
 * sound device, and that each of those names has a readable WAV resource.
 */
package chess.view.audio;

import chess.model.Coordinate;
import chess.model.Move;
import org.junit.jupiter.api.Test;

import javax.sound.sampled.AudioSystem;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GameAudioTest {
    @Test
    void eachEventPlaysItsOwnSoundFile() throws Exception {
        List<String> played = new ArrayList<>();
        // Recording the names tests the mapping without opening an audio line.
        GameAudio audio = new GameAudio() {
            @Override
            protected void play(String sound) {
                played.add(sound);
            }
        };
        // From (4, 6) to (4, 4), that is e2 to e4.
        Move move = new Move(new Coordinate(4, 6), new Coordinate(4, 4));
        audio.onMove(move, false);
        audio.onMove(move, true);
        audio.onCastling(false, move, move);
        audio.onKingInCheck();
        audio.onGameEnd();
        // This event plays nothing, so the list must stay at five.
        audio.onBoardUpdate();
        assertEquals(List.of("move", "capture", "castling", "check", "end"), played);
        for (String sound : played) {
            // Each file must exist and decode to at least one frame.
            assertTrue(AudioSystem.getAudioInputStream(getClass().getResource("/sounds/" + sound + ".wav")).getFrameLength() > 0);
        }
    }
}
