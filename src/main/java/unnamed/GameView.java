package unnamed;

import com.ei.bp.Main;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * The game canvas - holds the menus and the game state and runs the render and update timers.
 */
public final class GameView extends GameCanvas {
    /**
     * Key states returned by getKeyStates() while no hardware key is pressed.
     */
    volatile int keyStates = 0;

    /**
     * Used to reach the parent MIDlet; MainMenuListener calls quit() on it.
     */
    public Main midlet;

    // user interface dialogs
    private MainMenu mainMenu;

    private CitySelectMenu settingsMenu;

    private HelpScreen pauseMenu;
    private LegendScreen levelMenu;

    private CreditsScreen aboutScreen;

    private GameEngine gameState;

    private SwipeController touchOverlay;

    private Timer renderTimer, updateTimer;

    private boolean sizeChangePending = false;

    /**
     * If true, showing the canvas displays the main menu.  If false and a game state exists,
     * showing the canvas restarts the update timer instead.  It's set to false by
     * disableAutoResume() and back to true when the main or settings menu is shown.
     */
    private boolean autoResume = true;

    /**
     * Create and initialise a new GameCanvas
     *
     * @param midlet The parent midlet
     */
    public GameView(Main midlet) {
        // False keeps the standard key events, so keyPressed() still receives soft keys and menu
        // navigation.
        super(false);
        setFullScreenMode(true);

        this.midlet = midlet;
    }

    /**
     * This is called when the canvas is shown. The game's resources are initialised if necessary,
     * the render timer is started and either the main menu is displayed or the game is resumed.
     */
    protected final void showNotify() {
        // Ensure the logic and images for the game has been initialised
        if (mainMenu == null)
            mainMenu = new MainMenu(getWidth(), getHeight(), new MainMenuListener(this));

       // Each screen is built only once, on the first show, because the canvas size is only known
       // here. Later sizes reach the screens through sizeChanged().
       if (settingsMenu == null)
         		settingsMenu = new CitySelectMenu(getWidth(), getHeight(), new ChoiceHandler(this));
         		
        // Saved state is restored only when no GameEngine exists yet. If no record exists, or
        // restoreState() rejects it, the game starts from the engine's default level.
        if (gameState == null) {
            gameState = new GameEngine(getWidth(), getHeight());
            RecordStore rs = null;
            try {
                rs = RecordStore.openRecordStore("GameState", true);
                // If we previously saved the game, restore it
                if ((rs.getNumRecords() != 0) && (gameState.load(rs.getRecord(getRecordId(rs))))) {
                    // Reload the saved level
                    gameState.loadLevel(gameState.level);
                } else {
                    // If we made it to here no game was saved, so start from scratch
                    setLevel(gameState.level);
                }
                // Not reached when an exception is thrown above, so the store stays open on that
                // path.
                rs.closeRecordStore();
            } catch (RecordStoreException rse) {
                // We couldn't open the RecordStore for whatever reason,
                // so just start from scratch
                setLevel(gameState.level);
            }
        }
        if (pauseMenu == null)
            pauseMenu = new HelpScreen(getWidth(), getHeight(), hasPointerEvents(), new PauseMenuListener(this));

        // This screen is given the engine, so it must be built after gameState exists.
        if (levelMenu == null)
            levelMenu = new LegendScreen(gameState, getWidth(), getHeight(), hasPointerEvents(), new RestartListener(this));
        if (aboutScreen == null)
            aboutScreen = new CreditsScreen(getWidth(), getHeight(), new StartListener(this));
        if (touchOverlay == null)
            touchOverlay = new SwipeController(getWidth(), getHeight(), new ControlPad(this));

        // Rendering runs behind the menus too. Only the update timer is tied to leaving a menu.
        startRenderTimer();

        // autoResume is false only after disableAutoResume(), so the game continues straight away.
        // Otherwise the main menu shows and the update timer stays stopped.
        if (!autoResume && gameState != null)
            startUpdateTimer();
        else
            showMainMenu();
    }

    /**
     * Stop the timer when the screen is hidden.
     */
    protected final void hideNotify() {
        // Both timers are cancelled while hidden; showNotify() starts them again.
        stopRenderTimer();
        stopUpdateTimer();
    }

    /**
     * Recalculate the position of the menus and game screen after changing the canvas size.
     *
     * @param width  The new canvas width
     * @param height The new canvas height
     */
    protected final void sizeChanged(int width, int height) {
        // Every branch here sets sizeChangePending to false, so the flag never ends up true
        // whatever the width.
        if (mainMenu != null && mainMenu.splashWidth != width) {
            if (!pauseMenu.visible && !aboutScreen.visible) {
            		
                sizeChangePending = false;
                
            } else
                sizeChangePending = false;
        }else
         
        sizeChangePending = false;

        // Null checks are needed because the system can call sizeChanged() before showNotify() has
        // built the screens.
        if (mainMenu != null)
            mainMenu.layoutMenu(width, height);
        if (settingsMenu != null)
            settingsMenu.layoutMenu(width, height);
        if (pauseMenu != null)
            pauseMenu.setSize(width, height);
        if (aboutScreen != null)
            aboutScreen.setSize(width, height);
        if (gameState != null)
            gameState.setSize(width, height);

        if (touchOverlay != null)
        
            touchOverlay.setBounds(width, height);

        // The canvas's buffer is made anew at the new size, so the render task takes a new Graphics.
        if (renderTimer != null)
            startRenderTimer();
    }

    /**
     * Process key presses - navigates the visible menu and handles the two soft keys.
     *
     * @param keyCode The value of the key
     */
    protected final void keyPressed(final int keyCode) {
        // Overlays are tested first, then the base menus, so only the topmost visible screen gets
        // the navigation keys.
        if (pauseMenu.visible) {
            switch (getGameAction(keyCode)) {
                case Canvas.UP:
                    pauseMenu.selectPrevious();
                    break;

                case Canvas.DOWN:
                    pauseMenu.selectNext();
                    break;

                case Canvas.FIRE:
                    pauseMenu.activateSelected();
                    break;
            }
        } else if (levelMenu.visible) {
            switch (getGameAction(keyCode)) {
                case Canvas.UP:
                    levelMenu.selectPrevious();
                    break;

                case Canvas.DOWN:
                    levelMenu.selectNext();
                    break;

                case Canvas.FIRE:
                    levelMenu.activateSelected();
                    break;
            }
        } else if (aboutScreen.visible) {
            switch (getGameAction(keyCode)) {
                case Canvas.UP:
                    aboutScreen.selectPrevious();
                    break;

                case Canvas.DOWN:
                    aboutScreen.selectNext();
                    break;

                case Canvas.FIRE:
                    aboutScreen.activateSelected();
                    break;
            }
        } else if (mainMenu.visible) { 
        		switch (getGameAction(keyCode)) {
                case Canvas.UP:
                    mainMenu.selectPrevious();
                    break;
                   

                case Canvas.DOWN:
                    mainMenu.selectNext();
                   
                    break;

                case Canvas.FIRE:
                    mainMenu.activateSelected();
                    
                    break;
            }
        } else if (settingsMenu.visible) {
            switch (getGameAction(keyCode)) {
                case Canvas.UP:
                    settingsMenu.selectPrevious();
                    break;

                case Canvas.DOWN:
                    settingsMenu.selectNext();
                    break;

                case Canvas.FIRE:
                    settingsMenu.activateSelected();
                    break;
            }
           
        }

        // Soft keys are handled by raw key code, after the game actions, whatever screen is
        // visible. -7 goes to the select handler and -6 to the back handler.
        switch (keyCode) {
            case -7:
                handleSelectKey();
                break;

            case -6:
                handleBackKey();
                break;
        }

    }

    /**
     * Relay pointer pressed events (event type 0) to different menus.
     *
     * @param x The x position
     * @param y the y position
     */
    protected final void pointerPressed(final int x, final int y) {
        // The order matches keyPressed(), except the credits screen is tested before the level
        // screen. With no screen visible, a press sets the swipe anchor for touchOverlay.
        if (pauseMenu.visible)
            pauseMenu.handlePointer(0, x, y);
        else if (aboutScreen.visible)
            aboutScreen.handlePointer(0, x, y);
        else if (levelMenu.visible)
            levelMenu.handlePointer(0, x, y);
        else if (mainMenu.visible)
            mainMenu.handlePointer(0, x, y);
        else if (settingsMenu.visible)
            settingsMenu.handlePointer(0, x, y);
        else
            touchOverlay.setAnchor(x, y);
    }

    /**
     * Relay pointer dragged events (event type 1) to different menus.
     *
     * @param x The x position
     * @param y the y position
     */
    protected final void pointerDragged(final int x, final int y) {
        // During play, drags are ignored; a swipe is judged only from its press and release
        // points.
        if (pauseMenu.visible)
            pauseMenu.handlePointer(1, x, y);
        else if (aboutScreen.visible)
            aboutScreen.handlePointer(1, x, y);
        else if (levelMenu.visible)
            levelMenu.handlePointer(1, x, y);
        else if (mainMenu.visible)
            mainMenu.handlePointer(1, x, y);
        else if (settingsMenu.visible)
            settingsMenu.handlePointer(1, x, y);
    }

    /**
     * Relay pointer released events (event type 2) to different menus.
     *
     * @param x The x position
     * @param y the y position
     */
    protected final void pointerReleased(final int x, final int y) {
        // With no menu visible, the release ends the swipe that pointerPressed() anchored.
        if (pauseMenu.visible)
            pauseMenu.handlePointer(2, x, y);
        else if (aboutScreen.visible)
            aboutScreen.handlePointer(2, x, y);
        else if (levelMenu.visible)
            levelMenu.handlePointer(2, x, y);
        else if (mainMenu.visible)
            mainMenu.handlePointer(2, x, y);
        else if (settingsMenu.visible)
            settingsMenu.handlePointer(2, x, y);
        else
            touchOverlay.onDrag(x, y);
    }

    /**
     * Handle the back key (advance level)
     */
    private void handleBackKey() {
        // The back key does nothing while the main or settings menu is up, so levels can't change
        // behind a menu.
        if (mainMenu.visible || settingsMenu.visible || gameState == null)
            return;

        // If the game has been won or is in progress, advance to the next level
        if (gameState.isWon()) {
            // Both timers are stopped before advanceLevel(), so no update or render task runs
            // while the level changes.
            stopRenderTimer();
            stopUpdateTimer();
            gameState.advanceLevel();
            startUpdateTimer();
            startRenderTimer();
        }else if(gameState.touring) {
        	stopRenderTimer();
            stopUpdateTimer();
            gameState.advanceLevel();
            startUpdateTimer();
            startRenderTimer();
        
        }else {
            // If not, let the player choose the level
        	gameState.loaded = false;
            // showLevelMenu() stops the update timer, so the game stays frozen while the level
            // screen is open.
            showLevelMenu();
        }
    }

    /**
     * Select key pressed.  Hides the visible menu or screen, or shows the main menu if none is visible.
     */
    private void handleSelectKey() {
           // One press closes only the topmost screen, in the order pause, credits, main,
           // settings.
           if (pauseMenu.visible) {
                hidePauseMenu();
          } else if (aboutScreen.visible) {
                hideAboutMenu();
          }
          else if (mainMenu.visible) {
        			hideMainMenu();
        	    } 
            else if (settingsMenu.visible) {
        			hideSettingsMenu();
        	    }else {
                showMainMenu();
           }
        
    }

    /**
     * Start the render timer (game rendering task)
     */
    private void startRenderTimer() {
        stopRenderTimer();

        // Every render task gets the same Graphics from getGraphics(), taken when the timer
        // starts.
        Graphics graphics = getGraphics();
        renderTimer = new Timer();
        // Repaints every 100 ms, about 10 frames a second, starting at once.
        renderTimer.schedule(new RenderTask(this, graphics), 0, 100);
    }

    /**
     * Start the update timer (game update task)
     */
    private void startUpdateTimer() {
        // A cancelled Timer cannot be reused, so a new one is always made. The old one is
        // cancelled first so two pollers never run together.
        stopUpdateTimer();

        updateTimer = new Timer();
        // Input is polled every 50 ms, twice per render frame.
        updateTimer.schedule(new KeyPollTask(this), 0, 50);
    }

    /**
     * Over-ridden to provide key state data from onscreen buttons.
     *
     * @return a bitmask containing the keys state
     */
    public final int getKeyStates() {
        int states;
        // Hardware keys take priority and clear any on-screen key state. An on-screen FIRE is
        // reported once and then cleared. Other on-screen directions stay set until something else
        // resets keyStates.
        if ((states = super.getKeyStates()) != 0)
                keyStates = 0;
          else if ((states = keyStates) == 1 << Canvas.FIRE)
            keyStates = 0;
        return states;
    }

    private void stopRenderTimer() {
        // cancel() can be called again on a stopped timer, so the field is not cleared to null.
        if (renderTimer != null)
            renderTimer.cancel();
    }

    private void stopUpdateTimer() {
        if (updateTimer != null)
            updateTimer.cancel();
    }

    public final void setKeyStatesOf(final int mask) {
        keyStates = mask;
    }

    public final void invokeBackKey() {
        handleBackKey();
    }

    public final void invokeSelectKey() {
        handleSelectKey();
    }

    public final HelpScreen getPauseMenu() {
        return pauseMenu;
    }

    public final LegendScreen getLevelMenu() {
        return levelMenu;
    }

    public final CreditsScreen getAboutScreen() {
        return aboutScreen;
    }

    public final MainMenu getMainMenu() {
        return mainMenu;
    }

    public final CitySelectMenu getSettingsMenu() {
        return settingsMenu;
    }

    public final GameEngine getGameState() {
        return gameState;
    }

    static GameEngine getGameState(final GameView view) {
        return view.gameState;
    }

    static void setLevelOf(final GameView view, final int level) {
        view.setLevel(level);
    }

    public final void disableAutoResume() {
        autoResume = false;
    }

    public final void showMainMenu() {
        autoResume = true;
        // Sets loaded to false even when the menu is already visible. This throws
        // NullPointerException if no GameEngine exists yet.
        gameState.loaded = false;
       
        if (mainMenu.visible)
            return;
        stopUpdateTimer();
       
        // With pointer input, -1 is passed in place of 0.
        mainMenu.selectItem(hasPointerEvents() ? -1 : 0);
        mainMenu.visible = true;
    }

    public final void showSettingsMenu() {
        autoResume = true;
         gameState.loaded = false;
        if (settingsMenu.visible)
            return;
        stopUpdateTimer();
       
        settingsMenu.selectItem(hasPointerEvents() ? -1 : 0);
        settingsMenu.visible = true;
    }

    public final void hideMainMenu() {
        // Sets loaded to true even when the menu was already hidden, before the early return.
        gameState.loaded = true;
       
        if (!mainMenu.visible)
            return;
        mainMenu.visible = false;
       
        startUpdateTimer();
    }
  /**
   * Like hideMainMenu(), it resumes updates only if the menu was actually visible.
   */
  public final void hideSettingsMenu() {
        gameState.loaded = true;
        if (!settingsMenu.visible)
            return;
        settingsMenu.visible = false;
        
        startUpdateTimer();
    }
    /**
     * The main menu is shown under the overlay. This stops updates, and closing the overlay leaves
     * the main menu showing.
     */
    public final void showPauseMenu() {
        showMainMenu();
       
        pauseMenu.selectItem(hasPointerEvents() ? -1 : 0);
        pauseMenu.visible = true;
    }

    /**
     * Only hides the overlay. The main menu underneath stays visible and updates stay stopped.
     */
    public final void hidePauseMenu() {
        pauseMenu.visible = false;
    }

    private void showLevelMenu() {
        if (levelMenu.visible)
            return;
        stopUpdateTimer();

        levelMenu.selectItem(hasPointerEvents() ? -1 : 0);
        levelMenu.visible = true;
    }

    public final void hideLevelMenu() {
    	gameState.loaded = true;
        if (!levelMenu.visible)
            return;
        levelMenu.visible = false;
        startUpdateTimer();
    }

    public final void showAboutMenu() {
        showMainMenu();
       
        aboutScreen.selectItem(hasPointerEvents() ? -1 : 0);
        aboutScreen.visible = true;
    }

    public final void hideAboutMenu() {
        aboutScreen.visible = false;
    }

    /**
     * Sets the level, then starts a fresh game, so any earlier game state is not loaded.
     */
    private void setLevel(int level) {
       
        gameState.level = level;
        gameState.restart();
    }

    /**
     * Save the game to a byte array and store it in a RecordStore.
     */
    public final void saveGame() {
        // Nothing is saved before the engine exists.
        if (gameState == null)
            return;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("GameState", true);

            // A store has no record until the first save, so an empty one is added. setRecord()
            // can then overwrite the record found by getRecordId().
            if (rs.getNumRecords() == 0)
                rs.addRecord(null, 0, 0);

            byte[] array = gameState.save();
            rs.setRecord(getRecordId(rs), array, 0, array.length);
        } catch (RecordStoreNotOpenException rsnoe) {
            System.out.println("- if the record store is not open");
        } catch (InvalidRecordIDException irie) {
            System.out.println("- if the recordId is invalid");
        } catch (RecordStoreException rse) {
            System.out.println("- if a general record store exception occurs");
        } catch (SecurityException rse) {
            System.out.println("- if the MIDlet has read-only access to the RecordStore");
        } catch (Exception e) {
            try {
                // Something went wrong.  Delete the corrupted record
                RecordStore.deleteRecordStore("GameState");
            } catch (RecordStoreException rse) {
                // We tried...
            }
        } finally {
            // Closed on every path, so a failed add or set does not leave the store open.
            try {
                if (rs != null)
                    rs.closeRecordStore();
            } catch (RecordStoreException rse) {
            }
        }
    }

    /**
     * Return the ID of the first record in the store.
     *
     * @param rs The RecordStore to use
     * @return The ID of the first record
     */
    private static int getRecordId(RecordStore rs) throws RecordStoreException {
        // No filter, no comparator and no tracking, so the order is not guaranteed. With a single
        // record, that record is the one returned.
        RecordEnumeration re = rs.enumerateRecords(null, null, false);
        try {
            return re.nextRecordId();
        } finally {
            // Runs on both the return and the exception paths, so the enumeration is always
            // released.
            re.destroy();
        }
    }
}
