package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A new city's introduction and camera tour, and the soft key that skips them. */
class TourTest {

    @BeforeEach
    void start() {
        Device.start();
    }

    @AfterEach
    void stop() throws Exception {
        Device.stop();
    }

    @Test
    void theIntroductionScrollsThenTheCameraVisitsTheRestaurantGymAndFactory() {
        GameEngine game = Device.newGame(1);
        IntroScreen intro = (IntroScreen) Device.get(game, "introScreen");
        int top = intro.textTop;
        // The text must move up from where it started, so top is read before the wait.
        assertTrue(Device.waitFor(() -> intro.textTop < top, 2000), "the text scrolls");
        assertEquals(5, Device.hud(game).promptState, "Skip>>");

        String[] hints = {"Its Restaurent,", "This is Gym", "Its Factory to"};
        // Indexed with hints: the restaurant at (128, 128), the gym at (128, 256), the factory at
        // (320, 352).
        int[][] places = {{128, 128}, {128, 256}, {320, 352}};
        for (int i = 0; i < hints.length; i++) {
            String hint = hints[i];
            // The camera is checked only once the intro text is done and introRunning is cleared,
            // allowing up to a minute per stop.
            assertTrue(Device.waitFor(() -> intro.isDone() && !GameEngine.introRunning
                    && hint.equals(Device.get(intro, "hintLine1")), 60000), hint);
            assertEquals(places[i][0], Device.get(game, "cameraX"));
            assertEquals(places[i][1], Device.get(game, "cameraY"));
            Device.waitFor(() -> intro.scrollY < 240, 2000);
            // The hint box counts as drawn when the pixel 36 rows below scrollY is white.
            assertTrue(Device.waitFor(() -> Device.screen(22, intro.scrollY + 36) == 0xFFFFFF, 1000),
                    "the hint box is drawn");
        }
        assertTrue(Device.waitFor(() -> !game.touring, 15000), "play starts");
        assertEquals("Start, GO", Device.notice(game).line1);
        assertEquals(4, Device.hud(game).promptState);
    }

    @Test
    void theLeftSoftKeySkipsStraightToPlay() {
        GameEngine game = Device.newGame(3);
        assertTrue(game.touring && GameEngine.introRunning);
        // The left soft key.
        Device.key(-6);
        assertTrue(Device.waitFor(() -> !game.touring, 2000));
        // Skipping keeps the level given to newGame.
        assertEquals(3, game.level);
        assertEquals("Start, GO", Device.notice(game).line1);
        assertTrue(Device.notice(game).visible);
        assertEquals(4, Device.hud(game).promptState);
    }
}
