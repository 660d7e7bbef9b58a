/*
 * Timer task that draws one frame. It paints only the first visible screen, in the order pause
 * menu, level menu, about screen, main menu, settings menu, and falls back to the game state once
 * that is loaded. flushGraphics is called on every run, even when nothing was painted.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

final class RenderTask extends TimerTask {
    private final GameView game;
    private final Graphics graphics;

    RenderTask(GameView aiGameView, Graphics g) {
        game = aiGameView;
        graphics = g;
    }

    public final void run() {
        // This order decides overlap: a visible pause menu hides any other visible screen for the
        // frame.
        if (game.getPauseMenu().visible) {
            game.getPauseMenu().paint(graphics);
        } else if (game.getLevelMenu().visible) {
            game.getLevelMenu().paint(graphics);
        } else if (game.getAboutScreen().visible) {
            game.getAboutScreen().paint(graphics);
        } else if (game.getMainMenu().visible) {
            game.getMainMenu().paint(graphics);
        } else if (game.getSettingsMenu().visible) {
            game.getSettingsMenu().paint(graphics);
        } else if (game.getGameState().loaded) {
            game.getGameState().paint(graphics);
        }
        game.flushGraphics();
    }
}
