package unnamed;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import com.ei.bp.Main;

/**
 * Runs com.ei.bp.Main in MicroEmulator headless, as the README starts it, and hands the test the
 * running game: keys and pointer events go in through the emulator's display, and the state the
 * player would see is read back from the game's own objects.
 */
final class Device {

    static Main midlet;

    static GameView view;

    /** Starts the MIDlet and waits until its main menu is up. */
    static GameView start() {
        // The taps in the tests assume this 240 by 320 screen. --rms memory keeps the stores in
        // memory, and stop() deletes them between tests.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "--rms", "memory",
                "com.ei.bp.Main"});
        return running();
    }

    /** Starts the MIDlet again, as the emulator's launcher does after an exit: the stores stay. */
    static GameView relaunch() throws ReflectiveOperationException {
        // Common's static instance field is private, so it is read by reflection.
        Field common = Common.class.getDeclaredField("instance");
        common.setAccessible(true);
        ((Common) common.get(null)).initMIDlet(true);
        return running();
    }

    private static GameView running() {
        // The links are checked in order because each is null until the one before it exists.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Main
                && ((Main) MIDletBridge.getCurrentMIDlet()).gameCanvas != null
                && ((Main) MIDletBridge.getCurrentMIDlet()).gameCanvas.getMainMenu() != null
                && ((Main) MIDletBridge.getCurrentMIDlet()).gameCanvas.getMainMenu().visible, 10000);
        midlet = (Main) MIDletBridge.getCurrentMIDlet();
        view = midlet.gameCanvas;
        // The menu shows before the display makes the canvas current; a size change waits for both.
        waitFor(() -> display().getCurrent() == view, 10000);
        return view;
    }

    /** Ends the MIDlet, then drops the record store it saved, so the next test starts empty. */
    static void stop() throws RecordStoreException {
        // Only a MIDlet that is still current is quit; after an exit it has already ended.
        if (midlet != null && MIDletBridge.getCurrentMIDlet() == midlet) {
            midlet.quit();
        }
        midlet = null;
        String[] stores = RecordStore.listRecordStores();
        // listRecordStores returns null when no store exists, so the loop checks for null first.
        for (int i = 0; stores != null && i < stores.length; i++) {
            RecordStore.deleteRecordStore(stores[i]);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Presses and releases a game key (Canvas.UP ... Canvas.FIRE). */
    static void action(int gameAction) {
        // Key codes differ per device, so the canvas maps the game action to its code.
        key(view.getKeyCode(gameAction));
    }

    /** Presses and releases a raw key code, such as -6 and -7 for the soft keys. */
    static void key(int code) {
        DisplayAccess display = display();
        display.keyPressed(code);
        // The gaps let the game see the press and the release as separate states.
        pause(120);
        display.keyReleased(code);
        pause(120);
    }

    static void tap(int x, int y) {
        // A tap is a swipe of zero length, so it sends the same press, drag and release.
        swipe(x, y, x, y);
    }

    static void swipe(int x1, int y1, int x2, int y2) {
        DisplayAccess display = display();
        display.pointerPressed(x1, y1);
        pause(60);
        display.pointerDragged(x2, y2);
        pause(60);
        display.pointerReleased(x2, y2);
        pause(200);
    }

    /** Main menu: New Game, then the city menu's item for that city (1 Delhi, 2 Mumbai, 3 Kolkata). */
    static GameEngine newGame(int city) {
        // On a fresh main menu nothing is selected. The first DOWN selects item 0, so two DOWNs
        // reach item 1, New Game.
        for (int i = 0; i < 2; i++) {
            action(Canvas.DOWN);
        }
        action(Canvas.FIRE);
        waitFor(() -> view.getSettingsMenu().visible, 3000);
        // In the same way, n DOWNs in the city menu reach city n.
        for (int i = 0; i < city; i++) {
            action(Canvas.DOWN);
        }
        action(Canvas.FIRE);
        waitFor(() -> !view.getSettingsMenu().visible, 3000);
        return view.getGameState();
    }

    /** A new game in that city, its introduction skipped with the left soft key. */
    static GameEngine play(int city) {
        GameEngine game = newGame(city);
        key(-6);
        waitFor(() -> !game.touring, 3000);
        return game;
    }

    /**
     * Pauses with the right soft key, puts Orion at that pixel heading that way (a direction code:
     * 2 up, 4 left, 32 right, 64 down), and resumes from the main menu.
     */
    static void place(GameEngine game, int x, int y, int direction) {
        pauseGame();
        put(game, x, y, direction);
        resume();
    }

    /** The same, for a game that is paused already. */
    static void put(GameEngine game, int x, int y, int direction) {
        CharacterSprites orion = player(game);
        // The fields and the sprite are both set so the position the game keeps and the one it
        // draws agree.
        orion.x = x;
        orion.y = y;
        orion.playerSprite.setPosition(x, y);
        orion.direction.code = direction;
    }

    static void pauseGame() {
        // -7 is the right soft key.
        key(-7);
        waitFor(() -> view.getMainMenu().visible, 3000);
    }

    /**
     * A tap on Resume, the main menu's first button. (Keys would leave FIRE latched in the key
     * states, and FIRE stops Orion.)
     */
    static void resume() {
        // This point lies on Resume only in the 240 by 320 layout.
        tap(120, 53);
        waitFor(() -> !view.getMainMenu().visible, 3000);
    }

    static Object get(Object owner, String name) {
        // getDeclaredField sees only the fields a class declares itself, so the loop walks up the
        // superclasses.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No class in the chain declares a field of this name.
        throw new IllegalStateException(name);
    }

    /** The colour the player sees at that point: the canvas's buffer, which the render task draws. */
    static int screen(int x, int y) {
        int[] rgb = new int[1];
        ((Image) get(view, "offscreenBuffer")).getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte, so black compares as 0.
        return rgb[0] & 0xFFFFFF;
    }

    static CharacterSprites player(GameEngine game) {
        return (CharacterSprites) get(game, "player");
    }

    static Notice notice(GameEngine game) {
        return (Notice) get(game, "messageBox");
    }

    static StatusBar2 hud(GameEngine game) {
        return (StatusBar2) get(game, "hud");
    }

    static boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            pause(20);
        }
        // One last check at the deadline still counts a condition met during the final pause.
        return condition.getAsBoolean();
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
