/*
 * Plays cities to their end through Device. It collects the four map pieces until isWon, after
 * which the left soft key loads the next city. It lets a car catch at five health end the game,
 * and it exits into a record store that a relaunch resumes. Each test starts a fresh MIDlet, and
 * Device.stop quits it and deletes every store, so one test's save cannot reach another. The
 * engine's state is read from its fields by name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

import com.ei.bp.Main;

/** A city's end: its map pieces and the win, game over, and an exit and a resumed game. */
class CityTest {

    private GameView view;

    @BeforeEach
    void start() {
        view = Device.start();
    }

    @AfterEach
    void stop() throws Exception {
        Device.stop();
    }

    @Test
    void theFourMapPiecesWinTheCityAndTheLeftSoftKeyLoadsTheNext() {
        GameEngine game = Device.play(1);
        CharacterSprites orion = Device.player(game);
        StatusBar2 hud = Device.hud(game);
        Notice notice = Device.notice(game);

        // Map 1 lies below the top road at column 10; the others are put within a step of theirs.
        Device.waitFor(() -> orion.x >= 304, 5000);
        Device.action(Canvas.DOWN);
        assertTrue(Device.waitFor(() -> hud.gem1Found, 3000));
        assertEquals("Wow,Found", notice.line1);
        assertEquals(" Map1", notice.line2);
        assertFalse(hud.gem2Found || hud.gem3Found || hud.gem4Found);

        // Cells are 32 pixels, so this is column 4, row 7; code 2 faces him up at the piece above,
        // and place resumes play so the pickup can happen.
        Device.place(game, 128, 224, 2);
        assertTrue(Device.waitFor(() -> hud.gem2Found, 4000));
        assertEquals(" Map2", notice.line2);
        Device.place(game, 320, 224, 64);
        assertTrue(Device.waitFor(() -> hud.gem3Found, 4000));
        assertEquals(" Map3", notice.line2);
        assertFalse(game.isWon());
        // The fourth piece, column 4 of row 12 facing up; with three pieces isWon was still false.
        Device.place(game, 128, 384, 2);

        assertTrue(Device.waitFor(game::isWon, 4000), "the win screen");
        // The win screen's own copies of health, power and money must equal the live gauges at the
        // moment of winning.
        WinScreen win = (WinScreen) Device.get(game, "winScreen");
        assertEquals(((ValueHolder) Device.get(game, "redGauge")).getValue(), win.health);
        assertEquals(((CounterHolder) Device.get(game, "whiteGauge")).getValue(), win.power);
        assertEquals(((Stat) Device.get(game, "yellowGauge")).getValue(), win.money);

        // -6 is the left soft key; it loads level 2 in the same engine object, so game.level is
        // watched rather than a new engine fetched.
        Device.key(-6);
        assertTrue(Device.waitFor(() -> game.level == 2, 2000));
        assertFalse(game.isWon());
        assertEquals(4, ((Vector) Device.get(Device.get(game, "mapPieces"), "sprites")).size(),
                "Mumbai's map pieces are drawn");
        // The player is fetched again after the level change, and a LEFT press must move him,
        // which shows Mumbai runs rather than the win screen.
        CharacterSprites next = Device.player(game);
        Device.action(Canvas.LEFT);
        assertTrue(Device.waitFor(() -> next.x < 416, 2000), "Mumbai plays");
    }

    @Test
    void healthAtZeroShowsTheGameOverScreen() {
        GameEngine game = Device.play(1);
        ((ValueHolder) Device.get(game, "redGauge")).setValue(5);
        // A car catch costs five health, so from 5 it lands on exactly zero; the car's position is
        // read after the pause, so Orion lands where it stands.
        Spot car = (Spot) ((Vector) Device.get(Device.get(game, "cars"), "sprites")).elementAt(0);
        Device.pauseGame();
        Device.put(game, car.sprite.getX(), car.sprite.getY(), 32);
        Device.resume();

        GameOverScreen over = (GameOverScreen) Device.get(game, "gameOverScreen");
        assertTrue(Device.waitFor(over::isDone, 3000));
        // Health 0 beside power still at 100 shows which gauge ended the game.
        assertEquals(0, over.health, "named as the cause");
        assertEquals(100, over.power);
        assertFalse(game.isWon());
        CharacterSprites orion = Device.player(game);
        int x = orion.x;
        Device.pause(500);
        assertEquals(x, orion.x, "the game has stopped");
    }

    @Test
    void exitSavesTheGameAndTheNextStartResumesIt() throws Exception {
        // Three distinct gauge values, so a field mixed up in the saved record would show after
        // the relaunch.
        GameEngine game = Device.play(2);
        ((ValueHolder) Device.get(game, "redGauge")).setValue(55);
        ((CounterHolder) Device.get(game, "whiteGauge")).setValue(65);
        ((Stat) Device.get(game, "yellowGauge")).setValue(75);
        Device.pauseGame();
        // Five DOWN presses then FIRE pick the main menu item that ends the MIDlet and writes the
        // game to the GameState store.
        for (int i = 0; i < 5; i++) {
            Device.action(Canvas.DOWN);
        }
        Device.action(Canvas.FIRE);
        assertTrue(Device.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof Main), 3000), "ended");
        RecordStore store = RecordStore.openRecordStore("GameState", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();

        // relaunch keeps the stores, so the new MIDlet reads the one saved record and comes up in
        // level 2.
        GameEngine resumed = Device.relaunch().getGameState();
        assertEquals(2, resumed.level);

        Device.resume();
        assertFalse(resumed.touring, "no introduction: play goes on");
        assertEquals(55, ((ValueHolder) Device.get(resumed, "redGauge")).getValue());
        assertEquals(65, ((CounterHolder) Device.get(resumed, "whiteGauge")).getValue());
        assertEquals(75, ((Stat) Device.get(resumed, "yellowGauge")).getValue());
        CharacterSprites orion = Device.player(resumed);
        Device.action(Canvas.LEFT);
        assertTrue(Device.waitFor(() -> orion.x < 416, 2000));
    }
}
