import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Creates a new SplashCanvas that is shown to the user before a given screen.
 */
public final class SplashCanvas extends Canvas implements Runnable {

    private Image image;
    private Display display;
    // the next screen to be displayed
    private Displayable nextScreen;

    /**
     * Invoked once a new instance of SplashCanvas is created.
     * @param iconPath the resource path of the splash image
     * @param display the display to switch to the next screen on
     * @param nextScreen the screen shown after the splash
     * @throws IOException if the splash image cannot be loaded
     */
    public SplashCanvas(String iconPath, Display display, Displayable nextScreen) throws IOException {
        // A missing image throws before the timer thread starts, so no thread runs then.
        image = Image.createImage(iconPath);
        this.display = display;
        this.nextScreen = nextScreen;

        // This simply creates a dummy thread whose purpose is to show the
        // splash screen
        Thread t = new Thread(this);
        // The thread starts in the constructor, so the wait begins before the canvas is shown.
        t.start();
    }

    /**
     * Paints the splash image.
     * @param g a non-null Graphics object on which to eventually write
     */
    public final void paint(Graphics g) {
        /*
         * Draws the splash image in the center of the screen
         */
        int centerX = getWidth() / 2;
        // The image is centered: on a 240x320 canvas it is anchored at (120, 160).
        int centerY = getHeight() / 2;
        g.drawImage(image, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Checks if the splash canvas is being shown on the screen and then
     * displays the next screen afterwards.
     */
    private void showNext() {
        // check if we are still the current canvas
        if (isShown()) {
            display.setCurrent(nextScreen);
        }

    }

    /**
     * Runs the dummy thread; keep's the splash canvas in a "sleep" state for
     * a given amount of time and then invokes showNext()
     */
    public final void run() {
        // Waits 3000 ms; an interrupt only shortens the wait.
        try {
            // sleeps the dummy thread for 3 seconds
            Thread.sleep(3000);
        } catch (InterruptedException ie) {
        }
        showNext();
    }

    /**
     * If the user releases a key, the next screen is immediately shown.
     * @param keyCode the key code to be checked
     */
    public final void keyReleased(int keyCode) {
        showNext();
    }

    /**
     * If the user releases the pointer, the current screen is immediately
     * changed to the next screen.
     * @param x the x coordinate of the pointer
     * @param y the y coordinate of the pointer
     */
    public final void pointerReleased(int x, int y) {
        showNext();
    }
}
