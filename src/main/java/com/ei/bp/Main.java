/*
 * Entry point for the MIDlet. The first startApp call builds a GameView, stores it and shows it on
 * the display; later calls, such as after a pause, find it already set and change nothing. quit
 * runs destroyApp, which saves the game when a view exists, and then tells the platform the MIDlet
 * is finished.
 */
package com.ei.bp;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameView;

public class Main extends MIDlet {

    public GameView gameCanvas = null;     
    private Displayable currentDisplayable;

    private static Display display;

    public void startApp() {
        if (gameCanvas == null) {
            gameCanvas = new GameView(this);
            currentDisplayable = gameCanvas;
        
            display = Display.getDisplay(this);
            display.setCurrent(gameCanvas);
        }
    }

    public void pauseApp() {}

    public void quit() {
        destroyApp(true);
        notifyDestroyed();
    }

    protected void destroyApp(boolean unconditional) {
        if(gameCanvas != null) {
            gameCanvas.saveGame();
        }
    }

}
