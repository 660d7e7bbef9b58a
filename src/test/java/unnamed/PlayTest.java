/*
 * Plays Delhi with its introduction skipped and checks walking, the walkers, a place and the
 * health drain. It also covers the legend, pausing and touch input. Each test gets a fresh MIDlet,
 * the engine and Orion from setUp. Positions are pixels over 32-pixel cells, and Orion starts at
 * (32, 96), which is column 1 of row 3.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Play in Delhi: walking, the walkers, the places, the health drain, the legend, pause and touch. */
class PlayTest {

    private GameView view;

    private GameEngine game;

    private CharacterSprites orion;

    @BeforeEach
    void start() {
        view = Device.start();
        game = Device.play(1);
        orion = Device.player(game);
    }

    @AfterEach
    void stop() throws Exception {
        Device.stop();
    }

    @Test
    void orionWalksFourPixelsATickUntilAWallAndTheViewFollows() {
        // He sets off right along the top road from the start and keeps going without a key.
        assertTrue(Device.waitFor(() -> orion.x == 416, 8000), "stops at the wall");
        // 416 is column 13, the last road cell of row 3; viewX 240 matches the map's 480-pixel
        // width less the 240-pixel screen.
        Device.pause(300);
        assertEquals(416, orion.x);
        assertEquals(96, orion.y);
        assertEquals(240, Device.get(game, "viewX"));

        Device.action(Canvas.LEFT);
        assertTrue(Device.waitFor(() -> orion.x < 400, 2000));
        // Starting from 32, every sampled x must be a multiple of 4 while he walks.
        for (int i = 0; i < 5; i++) {
            int x = orion.x;
            Device.pause(50);
            assertEquals(0, x % 4);
        }
        assertTrue(Device.waitFor(() -> (Integer) Device.get(game, "viewX") < 240, 2000));
    }

    @Test
    void theWalkersPatrolAndTurnAtWallsAndACarCatchCostsHealth() {
        Spot wanderer = (Spot) sprites("wanderers").elementAt(0);
        Spot car = (Spot) sprites("cars").elementAt(0);
        Spot citizen = (Spot) sprites("citizens").elementAt(0);
        // Direction codes are 2 up, 4 left, 32 right and 64 down; y 224 is the middle road, row 7,
        // and 384 the bottom road, row 12.
        assertTrue(Device.waitFor(() -> wanderer.direction == 4 && citizen.direction == 4, 5000),
                "the wanderer and the citizen turn at the right-hand wall");
        assertTrue(Device.waitFor(() -> car.direction == 32, 5000), "the car turns at the left-hand wall");
        assertEquals(224, wanderer.sprite.getY());
        assertEquals(384, car.sprite.getY());

        Device.pauseGame();
        // Orion keeps his own heading on the car's pixel; the catch swaps in the dead sprite,
        // takes 5 health and no power, and holds him about a second.
        Device.put(game, car.sprite.getX(), car.sprite.getY(), orion.direction.code);
        Device.resume();
        assertTrue(Device.waitFor(() -> !orion.playerSprite.isVisible(), 2000), "caught");
        assertEquals(95, ((ValueHolder) Device.get(game, "redGauge")).getValue());
        assertEquals(100, ((CounterHolder) Device.get(game, "whiteGauge")).getValue());
        assertTrue(orion.deadSprite.isVisible());
        int x = orion.x;
        int y = orion.y;
        Device.pause(400);
        assertEquals(x, orion.x, "held still");
        assertEquals(y, orion.y);
        assertTrue(Device.waitFor(() -> orion.playerSprite.isVisible(), 1500), "free after a second");
    }

    @Test
    void standingOnTheRestaurantBuysHealthOnceInTenSeconds() {
        ValueHolder health = (ValueHolder) Device.get(game, "redGauge");
        health.setValue(50);
        // Near x 128, column 4, DOWN turns him into the restaurant below the top road, which
        // trades 10 money for 10 health.
        Device.waitFor(() -> orion.x >= 112, 3000);
        Device.action(Canvas.DOWN);
        assertTrue(Device.waitFor(() -> health.getValue() == 60, 3000));
        assertEquals(90, ((Stat) Device.get(game, "yellowGauge")).getValue());
        assertEquals("Got Health,", Device.notice(game).line1);
        assertEquals("Lost Money", Device.notice(game).line2);
        StatusBar boxes = (StatusBar) Device.get(game, "statusBar");
        assertTrue(Device.waitFor(() -> boxes.healthVisible && boxes.healthGood && boxes.moneyVisible
                && boxes.moneyBad, 1000), "the health and money boxes flash");
        assertTrue(Device.waitFor(() -> Device.hud(game).health == 60 && Device.hud(game).money == 90, 1000),
                "the HUD's digits and money bar");

        // Still standing there, he is refused within the ten-second wait, so health stays 60.
        assertTrue(Device.waitFor(() -> "Visit in".equals(Device.notice(game).line1), 6000));
        assertEquals("10 Secs'", Device.notice(game).line2);
        assertEquals(60, health.getValue());
    }

    @Test
    void healthDrainsEveryTwentySecondsAndWarnsAtThirty() {
        ValueHolder health = (ValueHolder) Device.get(game, "redGauge");
        // The waits are long because the drain is timed: first the warning with health still 30,
        // then a drain of 5.
        health.setValue(30);
        assertTrue(Device.waitFor(() -> "'Down'".equals(Device.notice(game).line2), 15000));
        assertEquals("Health is", Device.notice(game).line1);
        assertEquals(30, health.getValue());
        assertTrue(Device.waitFor(() -> health.getValue() == 25, 15000));
        assertEquals("Loosing", Device.notice(game).line1);
        assertEquals("Health!", Device.notice(game).line2);
    }

    @Test
    void theLeftSoftKeyOpensTheLegendWhoseBackButtonResumes() {
        // While the legend shows, loaded is false and Orion stops.
        Device.key(-6);
        assertTrue(Device.waitFor(() -> view.getLevelMenu().visible, 2000));
        assertFalse(game.loaded, "the legend is drawn instead of the city");
        int x = orion.x;
        Device.pause(300);
        assertEquals(x, orion.x, "play stops");

        Spot wanderer = (Spot) sprites("wanderers").elementAt(0);
        int wandererX = wanderer.sprite.getX();
        // DOWN then FIRE activates the legend's Back; the moving wanderer shows the walkers resume
        // too.
        Device.action(Canvas.DOWN);
        Device.action(Canvas.FIRE);
        assertTrue(Device.waitFor(() -> !view.getLevelMenu().visible, 2000));
        assertTrue(game.loaded);
        assertTrue(Device.waitFor(() -> wanderer.sprite.getX() != wandererX, 2000), "play goes on");
    }

    @Test
    void theRightSoftKeyPausesToTheMainMenuAndResumeContinues() {
        Device.key(-7);
        assertTrue(Device.waitFor(() -> view.getMainMenu().visible, 2000));
        int x = orion.x;
        Device.pause(300);
        assertEquals(x, orion.x, "paused");

        Device.resume();
        // He walks on from where he stopped, with no new introduction.
        assertTrue(Device.waitFor(() -> orion.x > x, 2000));
        assertEquals(1, game.level);
        assertFalse(game.touring);
    }

    @Test
    void swipesMoveOrionTheCornersAreSoftKeysAndATapIsFire() {
        // A swipe 80 pixels left sends him back to column 1, and one 50 pixels down turns him onto
        // the left road.
        Device.swipe(200, 150, 120, 150);
        assertTrue(Device.waitFor(() -> orion.x == 32, 2000), "a swipe left, back to the corner");
        Device.swipe(120, 150, 120, 200);
        assertTrue(Device.waitFor(() -> orion.y > 96, 2000), "a swipe down");

        // A tap without a drag acts as FIRE; after 300 ms to settle, his position must hold for
        // 300 more.
        Device.tap(200, 150);
        Device.pause(300);
        int x = orion.x;
        int y2 = orion.y;
        Device.pause(300);
        assertTrue(x == orion.x && y2 == orion.y, "FIRE stops him");

        // Bottom-left is the left soft key, (120, 309) the legend's Back button, and bottom-right
        // the right soft key.
        Device.tap(10, 310);
        assertTrue(Device.waitFor(() -> view.getLevelMenu().visible, 2000), "bottom-left: left soft key");
        Device.tap(120, 309);
        assertTrue(Device.waitFor(() -> !view.getLevelMenu().visible, 2000), "the legend's Back button");
        Device.tap(230, 310);
        assertTrue(Device.waitFor(() -> view.getMainMenu().visible, 2000), "bottom-right: right soft key");
    }

    /**
     * The sprites Vector inside the engine's named layer field, read by reflection.
     */
    private Vector sprites(String layer) {
        return (Vector) Device.get(Device.get(game, layer), "sprites");
    }
}
