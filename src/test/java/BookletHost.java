import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Booklet in headless MicroEmulator, as its window does, and drives it with the calls the
 * emulator's soft keys and keypad make.
 */
final class BookletHost {

    /** Starts Booklet with a JAD holding the given App-Show-Today and App-Send-SMS values (null leaves one out). */
    static BookletHost start(String showToday, String sendSms) throws Exception {
        File jad = File.createTempFile("booklet", ".jad");
        jad.deleteOnExit();
        try (Writer out = new FileWriter(jad)) {
            out.write("MIDlet-1: Booklet, , Booklet\nMIDlet-Name: Booklet\nMIDlet-Vendor: Booklet\n"
                    + "MIDlet-Version: 1.0.0\nMicroEdition-Profile: MIDP-2.0\nMicroEdition-Configuration: CLDC-1.1\n");
            if (showToday != null) {
                out.write("App-Show-Today: " + showToday + "\n");
            }
            if (sendSms != null) {
                out.write("App-Send-SMS: " + sendSms + "\n");
            }
        }
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad.getPath(), "Booklet"});
        BookletHost host = new BookletHost();
        host.waitFor(() -> host.current() != null && !(host.current() instanceof SplashCanvas));
        return host;
    }

    Booklet midlet() {
        return (Booklet) MIDletBridge.getCurrentMIDlet();
    }

    DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    Displayable current() {
        return display().getCurrent();
    }

    /** The labels of the current screen's commands, in the order they were added. */
    ArrayList<String> labels() throws Exception {
        ArrayList<String> labels = new ArrayList<String>();
        for (Object command : commands()) {
            labels.add(((Command) command).getLabel());
        }
        return labels;
    }

    /** Chooses the current screen's command with that label, as a soft key does, and waits until it is handled. */
    Displayable choose(String label) throws Exception {
        for (Object command : commands()) {
            if (((Command) command).getLabel().equals(label)) {
                display().commandAction((Command) command, current());
                return settle();
            }
        }
        throw new AssertionError("no command " + label + " on " + current());
    }

    /** Presses the key for a game action, such as Canvas.DOWN, on the current canvas, and waits until it is handled. */
    void press(int gameAction) throws InterruptedException {
        display().keyPressed(((Canvas) current()).getKeyCode(gameAction));
        settle();
    }

    /** Waits until the events queued so far, such as a key or a new screen, are handled, and returns the screen. */
    Displayable settle() throws InterruptedException {
        CountDownLatch handled = new CountDownLatch(1);
        display().getDisplay().callSerially(handled::countDown);
        handled.await(5, TimeUnit.SECONDS);
        return current();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the screen did not come up; it is " + current());
        }
    }

    /** Paints the current screen as the emulator does and returns what was drawn. */
    Drawing paint() {
        Drawing drawing = new Drawing();
        display().paint(drawing);
        return drawing;
    }

    private Vector commands() throws Exception {
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        return (Vector) getCommands.invoke(current());
    }

    /** Records the text lines and the centred images (the scroll arrows) that a canvas draws. */
    static final class Drawing extends Graphics {
        final ArrayList<String> lines = new ArrayList<String>();
        final ArrayList<Integer> arrowTops = new ArrayList<Integer>();

        public void setColor(int red, int green, int blue) {
        }

        public void setFont(Font font) {
        }

        public void fillRect(int x, int y, int width, int height) {
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
        }

        public void drawString(String text, int x, int y, int anchor) {
            lines.add(text);
        }

        public void drawImage(Image image, int x, int y, int anchor) {
            if ((anchor & HCENTER) != 0) {
                arrowTops.add(y);
            }
        }
    }
}
