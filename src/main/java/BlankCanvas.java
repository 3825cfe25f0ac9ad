/*
 * A canvas that draws nothing; MidletMain creates one only to ask whether the device has pointer
 * (touch) input.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class BlankCanvas extends Canvas
{
    protected final void paint(Graphics g)
    {
    }
}
