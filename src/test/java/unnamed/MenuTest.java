/*
 * Checks the menus by keys, pointer events and a display resize. It covers the main menu's
 * selection and activation, and the city menu whose cities each start their level's introduction.
 * It also covers the help and about screens, and the layout after the screen becomes 320 by 240.
 * Every test begins on a freshly started MIDlet with the main menu up and the game at level 1.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/** The menus: start, new game, help and about, and a change of screen size. */
class MenuTest {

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
    void startShowsTheMainMenuWhoseItemsKeysAndPointerSelectAndActivate() {
        MainMenu menu = view.getMainMenu();
        assertTrue(menu.visible);
        assertEquals(1, view.getGameState().level);

        // Two DOWN presses from the start select item 1, so the first selects item 0; newGame and
        // the press counts below rely on this.
        Device.action(Canvas.DOWN);
        Device.action(Canvas.DOWN);
        assertTrue(menu.getItem(1).isSelected());
        Device.action(Canvas.UP);
        assertTrue(menu.getItem(0).isSelected());

        // Help, the third button: a press selects it, the release opens it.
        Device.display().pointerPressed(120, 93);
        Device.waitFor(() -> menu.getItem(2).isSelected(), 2000);
        assertTrue(menu.getItem(2).isSelected());
        Device.display().pointerReleased(120, 93);
        assertTrue(Device.waitFor(() -> view.getPauseMenu().visible, 2000));
        // -7, the right soft key, closes help; one DOWN and FIRE then activate Resume, item 0,
        // which hides the menu.
        Device.key(-7);

        Device.action(Canvas.DOWN);
        Device.action(Canvas.FIRE);
        assertTrue(Device.waitFor(() -> !menu.visible, 2000), "Resume");
    }

    @Test
    void newGameOpensTheCityMenuWhoseCitiesStartTheirLevelAndBackReturns() {
        // In the city menu city DOWN presses pick city number city; its level is set, the
        // introduction starts, and -7 leaves it so the next newGame begins at the main menu.
        for (int city = 1; city <= 3; city++) {
            GameEngine game = Device.newGame(city);
            assertEquals(city, game.level);
            assertTrue(game.touring && GameEngine.introRunning, "the introduction runs");
            Device.key(-7);
        }
        Device.action(Canvas.DOWN);
        Device.action(Canvas.DOWN);
        Device.action(Canvas.FIRE);
        // Four DOWN presses pass the three cities to the item after them, which returns to the
        // main menu.
        for (int i = 0; i < 4; i++) {
            Device.action(Canvas.DOWN);
        }
        Device.action(Canvas.FIRE);
        assertTrue(Device.waitFor(() -> view.getMainMenu().visible, 2000));
        assertFalse(view.getSettingsMenu().visible);
    }

    @Test
    void helpAndAboutOpenOverTheMainMenuAndClose() {
        for (int i = 0; i < 3; i++) {
            Device.action(Canvas.DOWN);
        }
        Device.action(Canvas.FIRE);
        assertTrue(Device.waitFor(() -> view.getPauseMenu().visible, 2000));
        // (120, 309) is 11 pixels above the bottom of the 240 by 320 screen, where the help
        // screen's Back button lies.
        Device.tap(120, 309);
        assertTrue(Device.waitFor(() -> !view.getPauseMenu().visible, 2000), "Back button");
        assertTrue(view.getMainMenu().visible);

        for (int i = 0; i < 4; i++) {
            Device.action(Canvas.DOWN);
        }
        Device.action(Canvas.FIRE);
        assertTrue(Device.waitFor(() -> view.getAboutScreen().visible, 2000));
        Device.key(-7);
        assertTrue(Device.waitFor(() -> !view.getAboutScreen().visible, 2000), "right soft key");
        assertTrue(view.getMainMenu().visible);
    }

    @Test
    void aSizeChangeLaysOutTheMenusTheGameAndTheTouchAreas() {
        ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(
                new Rectangle(0, 0, 320, 240));
        // After the resize the engine's width field is awaited, then a black pixel at (5, 5) in
        // the canvas buffer shows the menu drawn at the new size.
        Device.display().sizeChanged();
        GameEngine game = view.getGameState();
        Device.waitFor(() -> Device.get(game, "width").equals(320), 2000);
        assertTrue(Device.waitFor(() -> Device.screen(5, 5) == 0, 2000), "the menu is drawn at the new size");

        // The buttons move with the size: Help at y 80 and New Game at 60 here, and Back at 229,
        // 11 above the new bottom.
        Device.tap(160, 80);
        assertTrue(Device.waitFor(() -> view.getPauseMenu().visible, 2000), "Help at its new place");
        Device.tap(160, 229);
        assertTrue(Device.waitFor(() -> !view.getPauseMenu().visible, 2000), "its Back button");

        Device.tap(160, 60);
        assertTrue(Device.waitFor(() -> view.getSettingsMenu().visible, 2000), "New Game");
        Device.tap(160, 120);
        assertTrue(Device.waitFor(() -> !view.getSettingsMenu().visible, 2000), "Delhi");
        assertEquals(320, Device.get(game, "width"));
        assertEquals(240, Device.get(game, "height"));

        // (310, 235) falls in the bottom-right corner, the right soft key's touch area, which
        // pauses to the main menu.
        Device.tap(310, 235);
        assertTrue(Device.waitFor(() -> view.getMainMenu().visible, 2000), "bottom-right corner");
    }
}
