/*
 * A full-screen canvas that draws nothing and reports its own width and height.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Window extends Canvas{
    public Window(){
        this.setFullScreenMode(true);
    }
    
    /**
     * Gives the canvas width, not an x position.
     */
    public int getX(){
        return this.getWidth();
    }
    
    /**
     * Gives the canvas height, not a y position.
     */
    public int getY(){
        return this.getHeight();
    }
    
    public void paint(Graphics g){
    }
}
