/*
 * Turns touch drags into control calls on a ControlPad. setAnchor records where a touch began;
 * onDrag checks the bottom-left and bottom-right zones first, then tests for a swipe from the
 * anchor, and sets mask 256 when neither applies. Zones and swipe threshold scale with the screen.
 */
package unnamed;

public final class SwipeController {

    private final ControlPad listener;

    private final int deadZone;

    private int anchorX = 0;

    private int anchorY = 0;

    private int lowerBound;

    private int rightBound;

    private int leftBound;

    public SwipeController(final int screenWidth, final int screenHeight, final ControlPad listener) {

        this.listener = listener;
        final int min = Math.min(screenWidth, screenHeight);
        // For 240x320 this is 24 pixels; setBounds does not change it.
        this.deadZone = min * 10 / 100; // 10% of the smaller screen side

        setBounds(screenWidth, screenHeight);
    }

    public final void setBounds(final int screenWidth, final int screenHeight) {
        // Areas where we map keys
        this.lowerBound = screenHeight - screenHeight / 10; // bottom 10% of
        // the screen
        this.leftBound = screenWidth / 3; // left 33%
        this.rightBound = screenWidth - screenWidth / 3; // right 33%
    }

    public final void setAnchor(final int x, final int y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    public final void onDrag(final int x, final int y) {
        if (this.isMappedTapArea(x, y)) {
            return;
        }

        if (this.isSwipe(x, y)) {
            return;
        }

        // Neither a mapped area nor a swipe
        this.listener.setMask256();
    }

    private boolean isMappedTapArea(final int x, final int y) {
        // On 240x320, x below 80 with y above 288 maps to the primary action, and x above 160 with
        // the same y to the secondary.
        if (x < this.leftBound && y > this.lowerBound) {
            this.listener.handlePrimary();
            return true;
        }

        if (x > this.rightBound && y > this.lowerBound) {
            this.listener.handleSecondary();
            return true;
        }

        return false;
    }

    private boolean isSwipe(final int x, final int y) {
        final int dx = x - this.anchorX;
        final int dy = y - this.anchorY;

        final int adx = Math.abs(dx);
        final int ady = Math.abs(dy);

        final int m = Math.max(adx, ady);

        // Only the longer axis has to reach the dead zone.
        if (m < this.deadZone) {
            return false;
        }

        // Equal distances count as vertical. From anchor (100, 100) to (130, 110), dx 30 beats dy
        // 10 and passes 24, so right is set.
        if (adx > ady) {
            if (dx > 0) {
                this.listener.setMask32(); // RIGHT
            } else {
                this.listener.setMask4(); // LEFT
            }
        } else {
            if (dy > 0) {
                this.listener.setMask64(); // DOWN
            } else {
                this.listener.setMask2(); // UP
            }
        }
        return true;
    }
}
