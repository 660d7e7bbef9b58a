/*
 * Base for button menus: subclasses fill a fixed array of buttons through setItem, and selection
 * is kept in the buttons themselves rather than as an index. Keys move the selection with
 * wraparound, pointer events select or activate by hit test, and activation reports the index to
 * the listener and then clears that button's selection. Every slot must be filled before painting
 * or navigating, since each loop calls into every button.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class SpriteMenu {
    private String basePath;
    private final Button[] items;
    private final ActionListener listener;
    /**
     * Painting happens only while this is true; it is volatile because RenderTask reads it from
     * its timer thread.
     */
    public volatile boolean visible = false;

    protected SpriteMenu(int itemCount, ActionListener listener) {
        this.items = new Button[itemCount];        
        this.basePath = "/";
        this.listener = listener;        
    }

    protected final int itemCount() {
        return items.length;
    }

    protected final void setItem(int idx, Button item) {
        items[idx] = item;
    }

    protected final Button getItem(int idx) {
        return items[idx];
    }

    public final void paint(Graphics graph) {
        if(visible) {
            paintItems(graph);
        }
    }

    protected void paintItems(Graphics graph) {
        for (int i = 0; i < items.length; ++i) {
            items[i].paint(graph);
        }
    }

    public final void selectItem(int idx) {
        for (int i = 0; i < items.length; ++i) {
            items[i].setSelected(i == idx);
        }
    }

    private int findSelected() {
        for (int i = 0; i < items.length; ++i) {
            if (items[i].isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public final void selectNext() {
        // With nothing selected, findSelected gives -1, so the first item is chosen; from the last
        // item the selection wraps to 0.
        selectItem((findSelected()+1) % items.length);
    }

    public final void selectPrevious() {
        // Nothing selected counts as 0, so both that case and item 0 move to the last item; with
        // five items, item 2 moves to 1.
        selectItem((Math.max(findSelected(), 0)-1 + items.length) % items.length);
    }

    public final void activateSelected() {
        activate(findSelected());
    }

    private void activate(int idx) {
        if (idx >= 0 && idx < items.length) {
            listener.onAction(idx);
            // The selection is cleared after notifying, so the next key press starts from no
            // selection.
            items[idx].setSelected(false);
        }
    }

    public final void handlePointer(int aiActionType, int x, int y) {
        for (int i = 0; i < items.length; ++i) {
            if (items[i].contains(x, y)) {
                // action type 2 activates the item, any other only selects it
                if (aiActionType == 2) {
                    activate(i);
                } else {
                    selectItem(i);                    
                }
                return;
            }
        }
        // A miss clears every selection, since no button index equals -1.
        selectItem(-1);
    }

    protected final Sprite loadSprite(String filename, int frameCount) {
        Image image = loadImage(filename);
        // frameCount is not read; the image is always cut into two frames of full width and half
        // height, stacked vertically.
        return new Sprite(image, image.getWidth(), image.getHeight() / 2);
    }

    protected final Image loadImage(String path) {
        try {
            return Image.createImage(this.basePath + path);
        } catch (IOException ex) {
            // A missing resource gives null instead of an exception.
            return null;
        }
    }
}
