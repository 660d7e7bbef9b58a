/*
 * Holds the text and box image for a short two-line message. show picks both lines by message id,
 * and the box's start x is one image width left of the screen edge; homeX returns that start and
 * targetX the value 20.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Notice {

    /** Line 1 **/
    public String line1;

    /** Line 2 **/
    public String line2;

    private volatile int phase = 0;

    public boolean visible;

    public Image image;

    /**
     * Negative image width, so a box drawn at this x lies fully past the left edge.
     */
    private int startX;

    public int offsetX;

    /**
     * Fixed at 20 by the constructor and returned by targetX.
     */
    private int speed;

    public Notice(final Assets assets) {
        this.image = assets.talkBoxImage;

        this.startX = -this.image.getWidth();
        this.offsetX = this.startX;
        this.speed = 20;
    }

    /**
     * Ids 1 to 3 report a stat trade, 4 the start, 5 to 7 single losses, 8 to 11 which map was
     * found, 12 to 17 a stat at a limit and 18 a timed visit.
     */
    public final void show(final int id) {
        switch (id) {
            case 1:
                line1 = "Got Health,";
                line2 = "Lost Money";
                break;
            case 2:
                line1 = "Got Power";
                line2 = "Money Spent";
                break;
            case 3:
                line1 = "Money Earned";
                line2 = "Power Lost";
                break;
            case 4:
                // Empty second line so text from an earlier notice is not left behind.
                line1 = "Start, GO";
                line2 = "";
                break;
            case 5:
                line1 = "Loosing";
                line2 = "Health!";
                break;
            case 6:
                line1 = "Power ";
                line2 = "Lost!";
                break;
            case 7:
                line1 = "Money ";
                line2 = "Spent!";
                break;
            case 8:
                line1 = "Wow,Found";
                line2 = " Map1";
                break;
            case 9:
                line1 = "Wow,Found:";
                line2 = " Map2";
                break;
            case 10:
                line1 = "Wow,Found: ";
                line2 = " Map3";
                break;
            case 11:
                line1 = "Wow,Found:";
                line2 = " Map4";

                break;
            case 12:
                line1 = "Health is";
                line2 = "'Down'";
                break;
            case 13:
                line1 = "Money is";
                line2 = "insufficient!";
                break;
            case 14:
                line1 = "Power";
                line2 = "insufficient";
                break;
            case 15:
                line1 = "Health is";
                line2 = "Maximum";
                break;
            case 16:
                line1 = "Power is";
                line2 = "Maximum";
                break;
            case 17:
                line1 = "Money is";
                line2 = "Maximum";
                break;

            case 18:
                line1 = "Visit in";
                line2 = "10 Secs'";
                break;

            // Leaves line1 and line2 unchanged, so they stay null if no listed id has been shown
            // yet.
            default:
                break;
        }
    }

    public final int targetX() {
        return this.speed;
    }

    public final int homeX() {
        return this.startX;
    }

}
