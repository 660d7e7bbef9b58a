/*
 * Screen for the story and rules. paintTiles draws a title, the backdrop, then a long help text
 * whose first baseline is the public textTop, clipped so it shows only from y 50 down. select
 * fills up to three hint lines from a city number or tile type. When the screen is active and the
 * intro is not running, those lines are drawn in a box whose top is the public scrollY. Both
 * positions are read on every paint, so changing either between frames moves the text or the box.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScreen extends Backdrop {
    /**
     * Baseline of the first heading; every later help line is placed relative to it, so changing
     * it scrolls the whole block.
     */
    public int textTop;
    /**
     * bodyFont's height sets the spacing between help lines and the size of maxScroll, so choosing
     * another size moves every line.
     */
    private final Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private final Font bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private String hintLine1, hintLine2, hintLine3;
    private Image background;

    public int maxScroll;
    public int scrollY;
    private int startY, endY;
    private int centerX;
    private int cursorY;
    private int viewWidth, viewHeight;
    private volatile int scrollTick = 0;

    public IntroScreen(Assets resources, int width, int height) {
        super(resources);
        background = resources.storyBoxImage;
        viewWidth = width; viewHeight = height;
        // Forty-two body lines in the current font; with a 14-pixel font this is 588 pixels.
        maxScroll = 42*bodyFont.getHeight();
        centerX = width / 2;
        // The text starts 15 pixels above the bottom edge, so on a 320-high view textTop begins at
        // 305 and almost all of the body lies below the view.
        textTop = viewHeight - 15;
        // scrollY starts at startY, the bottom edge, so the hint box begins just out of view; endY
        // sits a third of the height above it, 214 on a 320-high view (320 - 106).
        startY = height;
        endY = height - height / 3;
        scrollY = startY;                
    }

    /**
     * Values 1 to 3 set only the first hint line and leave lines two and three as an earlier call
     * left them. The three tile-type constants set all three lines, and any other value changes
     * nothing. The city checks run first, so they take precedence over a tile constant with the
     * same value.
     */
    public final void select(int tileType) {
        if(tileType == 1) {
            hintLine1 = "Orion is in 'Delhi'";            
            return;
        }
        if(tileType == 2) {
            hintLine1 = "Orion is in 'Bombay'";            
            return;
        }
        if(tileType == 3) {
            hintLine1 = "Orion is in 'Kolkata'";            
            return;
        }
        if(tileType == GameEngine.whiteTile) {
            hintLine1 = "This is Gym";   
            hintLine2 = "gain 'Power' &";
            hintLine3 = "loose 'Money'";
            return;
        }
        if(tileType == GameEngine.redTile) {
            hintLine1 = "Its Restaurent,";
            hintLine2 = "buy food to";
            hintLine3 = "gain 'Health'";
            return;
        }
        if(tileType == GameEngine.yellowTile) {
            hintLine1 = "Its Factory to";
            hintLine2 = "earn 'Money' but";
            hintLine3 = "loose 'Power'";
            return;
        }
    }

    public final int getStartY() {
        return startY;
    }

    public final int getEndY() {
        return endY;
    }

    public final void paintTiles(Graphics graph, int width, int height) {
        graph.setColor(0xFFFFFF);
        graph.setFont(titleFont);
        // The title sits 18 pixels above the bottom edge and is drawn before the backdrop's own
        // paintTiles runs.
        graph.drawString(">>>>>>CITY Tour<<<<<<", width / 2, height - 18, Graphics.TOP|Graphics.HCENTER);
        super.paintTiles(graph, width, height);

        // clipRect intersects with the current clip, so the help text can only appear from y 50
        // down; the setClip call after the text restores the full view for the hint box.
        graph.clipRect(0, 50, viewWidth, viewHeight-50);
        cursorY = textTop;
        graph.setFont(titleFont);
        graph.drawString(":INTRODUCTION:", centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);         
        graph.setFont(bodyFont);

        // The gap after the heading is one line plus 20 pixels; every later line moves down
        // exactly one body font height.
        cursorY+=bodyFont.getHeight()+20;
        // The city line chosen by select also appears inside the help text.
        graph.drawString(hintLine1, centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("Orion got stuck in city &",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER); 
        cursorY+=bodyFont.getHeight();
        graph.drawString("searching Address to his home",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("Help him to find 4 broken",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("pieces of Address Map to home",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString(":GAME STRATEGY:",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        // Lines of spaces act as blank separators between sections while keeping the usual
        // one-line advance.
        graph.drawString("               ",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("==========<HEALTH>==========",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("As time elapses",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("you'll loose 5% health. To",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("restore health go Restaurent;",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("buy & eat food in $10",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("               ",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("========<RESTAURENT>========",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("Buy food in $10 & get",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("10% Health restored.",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("               ",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("========<MONEY>========",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("Work in Factory to earn $10.",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("               ",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("========<FACTORY>========",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("You'll loose 10% power to",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("work and earn $10. Minimum",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("10 secs to visit again.",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("               ",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("========<POWER>========",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("Power is required for",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("fighting with Enemy and",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("working in Factory. To",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("gain Power, Exercise in GYM.",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("               ",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("======<GYM/EXERCISE>======",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("Buy some workout time",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("in GYM & exercise shortwhile",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("GYM owner will charge",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("$10 & you'll gain 10% Power",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("               ",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("====== Misc ======",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("Dirty wanderers in city will",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("discrupt Orion so keep distance.",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("otherwise you'll loose 5% power.",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("Cars are in rush mode if you.",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("got hit then loose 10% Health.",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("Best Of Luck",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString("*********************",centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        cursorY+=bodyFont.getHeight();
        graph.drawString(">>>>>> CITY Tour <<<<<<", centerX, cursorY, Graphics.BASELINE|Graphics.HCENTER);
        graph.setClip(0, 0, viewWidth, viewHeight);

        // The hint box below is skipped unless the inherited active flag is set.
        if (!active) return;
        
        // The box is drawn only while the engine's static introRunning flag is false; its image is
        // centered on the width with its top at scrollY.
        if (!GameEngine.introRunning) {
            graph.setColor(0,0,0);
            graph.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graph.drawImage(background, width / 2, scrollY, Graphics.HCENTER| Graphics.TOP);
            // Hint lines sit 20, 35 and 50 pixels below the box top, 15 pixels apart, in black
            // monospace text.
            graph.drawString(hintLine1, width / 2, scrollY+15+5, Graphics.HCENTER| Graphics.TOP);
            graph.drawString(hintLine2, width / 2, scrollY+30+5, Graphics.HCENTER| Graphics.TOP);
            graph.drawString(hintLine3, width / 2, scrollY+45+5, Graphics.HCENTER| Graphics.TOP);
            // The colour goes back to white so drawing that follows on the same Graphics does not
            // inherit black.
            graph.setColor(255,255,255);
        }
    }
}
