/*
 * Flashes coloured outlines around three stat areas along the top edge. Setting a Visible flag
 * starts a flash, and each paint call advances that flash's timer and blink count. When the count
 * reaches five, the flag, its good and bad flags, the timer and the count are reset so the next
 * flash starts fresh. The boxes sit side by side from baseX, in the order health, power, money,
 * and share their 4-pixel edges.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StatusBar {    
    private int baseX;
    public boolean powerVisible;   
    public boolean moneyVisible;   
    public boolean healthVisible;   
    public boolean powerGood;
    public boolean moneyGood;
    public boolean healthGood;
    public boolean powerBad;    
    public boolean moneyBad;
    public boolean healthBad;
    
    private long healthTimer = 0;
    private long powerTimer = 0;
    private long moneyTimer = 0;
    
    private int healthBlinks = 0;
    private int powerBlinks = 0;
    private int moneyBlinks = 0;
    
    public StatusBar(Assets resources, StatusBar2 playfield) {
        // The horizontal origin is copied once from the playfield's xOffset, so later changes
        // there do not move the outlines.
        baseX = playfield.xOffset;        
    }    
    
    public final void paint(Graphics graph) {
        // Red is the default and no section resets the colour, so a section with neither good nor
        // bad set uses whatever colour the section before it left.
        graph.setColor(255,0,0);
        if(healthVisible) {
            if(healthBlinks < 5) {
                // With the timer at 0, the first paint sees a huge gap, draws nothing, counts
                // blink 1 and starts the timer. The outline then shows for about 500 ms, one frame
                // is skipped and the count rises. Blinks 1 to 4 each show, so a flash lasts about
                // 2 seconds, and the paint after the count reaches 5 clears the state.
                if((System.currentTimeMillis() - healthTimer) <= 500) {
                    if(healthGood) graph.setColor(0,255,0);
                    else if(healthBad) graph.setColor(255,0,0);
                    // Four bars form a 40x30 outline 4 pixels thick, starting at baseX.
                    graph.fillRect(baseX, 00, 40, 4);
                    graph.fillRect(baseX, 00, 4, 30);
                    graph.fillRect(baseX, 26, 40, 4);
                    graph.fillRect(baseX + 36, 00, 4, 30);                    
                } else {
                    ++healthBlinks;
                    healthTimer = System.currentTimeMillis();
                }
            } else {
                 healthVisible = false;
                 healthGood = false;
                 healthBad = false;
                 healthTimer = 0;
                 healthBlinks = 0;
            }
        }
        if(powerVisible) {
            if(powerBlinks < 5) {                
                if((System.currentTimeMillis() - powerTimer) <= 500) {
                    if(powerGood) graph.setColor(0,255,0);
                    else if(powerBad) graph.setColor(255,0,0);
                    // The power box spans baseX+36 to baseX+76, so its left bar overlaps the
                    // health box's right bar.
                    graph.fillRect(baseX + 36, 00, 40, 4);
                    graph.fillRect(baseX + 36, 00, 4, 30);
                    graph.fillRect(baseX + 36, 26, 40, 4);
                    graph.fillRect(baseX + 72, 00, 4, 30);
                } else {
                    ++powerBlinks;
                    powerTimer = System.currentTimeMillis();
                }
            } else {
                 powerVisible = false;
                 powerGood = false;
                 powerBad = false;
                 powerTimer = 0;
                 powerBlinks = 0;
            }
        }
        if(moneyVisible) {
            if(moneyBlinks < 5) {
                if((System.currentTimeMillis() - moneyTimer) <= 500) {
                    // Money only switches the colour to green; moneyBad is cleared on reset but
                    // does not choose a colour here.
                    if(moneyGood) graph.setColor(0,255,0);
                    // The money box is 104 pixels wide, from baseX+72 to baseX+176.
                    graph.fillRect(baseX + 72, 00, 100, 4);
                    graph.fillRect(baseX + 72, 00, 4, 30);
                    graph.fillRect(baseX + 72, 26, 100, 4);
                    graph.fillRect(baseX + 172, 00, 4, 30);
                } else {
                    ++moneyBlinks;
                    moneyTimer = System.currentTimeMillis();
                }
            } else {
                 moneyVisible = false;
                 moneyGood = false;
                 moneyBad = false;
                 moneyTimer = 0;
                 moneyBlinks = 0;
            }
        }        
    }
}
