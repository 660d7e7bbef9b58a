/*
 * Checks the trading and catching rules in Delhi. It covers what each place takes and gives,
 * refusals for an empty purse or a full gauge, and the ten-second wait per place. It covers which
 * walkers catch Orion, a wall that only walkers see, and the end of a game. Health, power and
 * money are the engine's redGauge, whiteGauge and yellowGauge, read in setUp and set directly for
 * each case.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules under the jobs, played in Delhi: the places, their cooldowns and refusals, catches,
 * the walls the walkers see, and the end of a game.
 */
class RulesTest {

    private GameEngine game;

    private ValueHolder health;

    private CounterHolder power;

    private Stat money;

    @BeforeEach
    void start() {
        Device.start();
        game = Device.play(1);
        health = (ValueHolder) Device.get(game, "redGauge");
        power = (CounterHolder) Device.get(game, "whiteGauge");
        money = (Stat) Device.get(game, "yellowGauge");
    }

    @AfterEach
    void stop() throws Exception {
        Device.stop();
    }

    @Test
    void theGymBuysPowerAndTheFactoryPaysForPower() {
        power.setValue(50);
        money.setValue(50);
        // Facing down from (128, 224) puts Orion on the gym at column 4, row 8, which trades 10
        // money for 10 power.
        Device.place(game, 128, 224, 64);
        assertTrue(Device.waitFor(() -> power.getValue() == 60, 3000), "gym");
        assertEquals(40, money.getValue());
        assertMessage("Got Power", "Money Spent");
        StatusBar boxes = (StatusBar) Device.get(game, "statusBar");
        assertTrue(Device.waitFor(() -> boxes.powerGood && boxes.moneyBad, 1000));

        // Facing up from (320, 384) reaches the factory at column 10, row 11, the reverse trade:
        // 10 power for 10 money.
        Device.place(game, 320, 384, 2);
        assertTrue(Device.waitFor(() -> money.getValue() == 50, 3000), "factory");
        assertEquals(50, power.getValue());
        assertMessage("Money Earned", "Power Lost");
        assertTrue(Device.waitFor(() -> boxes.moneyGood && boxes.powerBad, 1000));
    }

    @Test
    void aPlaceRefusesAnEmptyPurseAndAFullGauge() {
        health.setValue(50);
        money.setValue(0);
        // The restaurant lies at column 4, row 4; with no money it refuses and health stays 50.
        Device.place(game, 128, 96, 64);
        assertTrue(Device.waitFor(() -> "insufficient!".equals(Device.notice(game).line2), 6000));
        assertEquals("Money is", Device.notice(game).line1);
        assertEquals(50, health.getValue());

        money.setValue(50);
        // Power was never lowered, so it is still 100 and the gym refuses without taking money.
        Device.place(game, 128, 224, 64);
        assertTrue(Device.waitFor(() -> "Power is".equals(Device.notice(game).line1), 6000), "power full");
        assertEquals("Maximum", Device.notice(game).line2);
        assertEquals(50, money.getValue());

        money.setValue(100);
        // Money at 100 makes the factory refuse, leaving power at 100.
        Device.place(game, 320, 384, 2);
        assertTrue(Device.waitFor(() -> "Maximum".equals(Device.notice(game).line2)
                && "Money is".equals(Device.notice(game).line1), 6000), "money full");
        assertEquals(100, power.getValue());
    }

    @Test
    void eachPlaceWaitsTenSecondsAfterItsOwnTrade() {
        health.setValue(50);
        power.setValue(50);
        // Taken before the first trade, so the last check proves the second restaurant trade came
        // ten or more seconds after it.
        long before = System.currentTimeMillis();
        Device.place(game, 128, 96, 64);
        assertTrue(Device.waitFor(() -> health.getValue() == 60, 3000));

        // A gym trade in between succeeds at once, so the places do not share one wait.
        Device.place(game, 128, 224, 64);
        assertTrue(Device.waitFor(() -> power.getValue() == 60, 3000), "the gym has its own clock");

        Device.place(game, 128, 96, 64);
        assertTrue(Device.waitFor(() -> "Visit in".equals(Device.notice(game).line1), 6000));
        assertEquals(60, health.getValue());
        assertTrue(Device.waitFor(() -> health.getValue() == 70, 12000));
        assertTrue(System.currentTimeMillis() - before >= 10000);
    }

    @Test
    void aWandererCatchCostsPowerAndHaltsTheWanderersWhileCitizensNeverCatch() {
        Spot citizen = (Spot) sprites("citizens").elementAt(0);
        Device.pauseGame();
        // The citizen's direction goes in as Orion's direction code; half a second on a citizen
        // changes nothing.
        Device.put(game, citizen.sprite.getX(), citizen.sprite.getY(), citizen.direction);
        Device.resume();
        Device.pause(500);
        assertTrue(Device.player(game).playerSprite.isVisible());
        assertEquals(100, power.getValue());
        assertEquals(100, health.getValue());

        Spot wanderer = (Spot) sprites("wanderers").elementAt(0);
        Spot car = (Spot) sprites("cars").elementAt(0);
        Device.pauseGame();
        Device.put(game, wanderer.sprite.getX(), wanderer.sprite.getY(), wanderer.direction);
        Device.resume();
        // A wanderer catch takes 5 power and no health, shows the fight sprite and hides the
        // wanderer.
        assertTrue(Device.waitFor(() -> power.getValue() == 95, 2000));
        assertEquals(100, health.getValue());
        assertTrue(Device.player(game).fightSprite.isVisible());
        assertFalse(wanderer.sprite.isVisible());
        int wandererX = wanderer.sprite.getX();
        int carX = car.sprite.getX();
        // For 400 ms the wanderers hold still while the car keeps moving; they set off again
        // within two seconds.
        Device.pause(400);
        assertEquals(wandererX, wanderer.sprite.getX(), "the wanderers stand");
        assertTrue(carX != car.sprite.getX(), "the cars go on");
        assertTrue(Device.waitFor(() -> wanderer.sprite.getX() != wandererX, 2000), "and go on after a second");
        assertTrue(wanderer.sprite.isVisible());
    }

    @Test
    void aWandererTurnsBackFromAPlaceThatOrionCanEnter() {
        Spot wanderer = (Spot) sprites("wanderers").elementAt(0);
        Device.pauseGame();
        // Heading down onto the restaurant from the road above, the wanderer must turn up and stay
        // above y 112, half a cell down.
        wanderer.sprite.setPosition(128, 96);
        wanderer.direction = 64;
        Device.resume();
        assertTrue(Device.waitFor(() -> wanderer.direction == 2, 1000));
        for (int i = 0; i < 10; i++) {
            assertTrue(wanderer.sprite.getY() < 112, "the restaurant is a wall to it");
            Device.pause(100);
        }
    }

    @Test
    void powerAtZeroEndsTheGameAndTheThirdCityIsTheLast() {
        // Five power and one wanderer catch reach exactly zero, so the game-over screen shows
        // power 0 and health 100.
        power.setValue(5);
        Spot wanderer = (Spot) sprites("wanderers").elementAt(0);
        Device.pauseGame();
        Device.put(game, wanderer.sprite.getX(), wanderer.sprite.getY(), wanderer.direction);
        Device.resume();
        GameOverScreen over = (GameOverScreen) Device.get(game, "gameOverScreen");
        assertTrue(Device.waitFor(over::isDone, 2000));
        assertEquals(0, over.power);
        assertEquals(100, over.health, "power is named, health is not");

        // play(3) starts Kolkata in the same engine object, so game keeps being used below.
        Device.key(-7);
        Device.play(3);
        Spot walker = (Spot) sprites("wanderers").elementAt(0);
        int walkerX = walker.sprite.getX();
        int walkerY = walker.sprite.getY();
        // The first wanderer must move, so the halt from the catch that ended the last game is not
        // carried over.
        assertTrue(Device.waitFor(() -> walker.sprite.getX() != walkerX || walker.sprite.getY() != walkerY, 2000),
                "the catch that ended the last game leaves no wanderer standing");
        StatusBar2 hud = Device.hud(game);
        // Setting the four flags wins; after the left soft key the level is still 3 and the game
        // still won.
        hud.gem1Found = hud.gem2Found = hud.gem3Found = hud.gem4Found = true;
        assertTrue(Device.waitFor(game::isWon, 2000));
        Device.key(-6);
        Device.pause(300);
        assertEquals(3, game.level);
        assertTrue(game.isWon());
    }

    @Test
    void powerBelowZeroAtTheFactoryEndsTheGameToo() {
        // The factory takes its full 10 power from 5, so the game-over screen records -5.
        power.setValue(5);
        money.setValue(50);
        Device.place(game, 320, 384, 2);
        GameOverScreen over = (GameOverScreen) Device.get(game, "gameOverScreen");
        assertTrue(Device.waitFor(over::isDone, 3000));
        assertEquals(-5, over.power);
    }

    /**
     * Compares both notice lines right after the trade that the caller waited for.
     */
    private void assertMessage(String line1, String line2) {
        assertEquals(line1, Device.notice(game).line1);
        assertEquals(line2, Device.notice(game).line2);
    }

    private Vector sprites(String layer) {
        return (Vector) Device.get(Device.get(game, layer), "sprites");
    }
}
