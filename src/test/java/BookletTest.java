/*
 * Drives a headless Booklet through the same command and key calls the emulator makes, starting it
 * fresh in each test. Each start's JAD values choose the first screen and whether sending is
 * offered. Tests read the current displayable, its command labels, and the strings and arrow
 * positions a paint records. They use assertSame where the same screen object must come back
 * rather than a rebuilt one.
 */
import static org.junit.Assert.*;

import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * What Booklet does, driven through MicroEmulator as its soft keys and keypad drive it.
 */
public class BookletTest {

    @Test
    public void startShowsTheFeedTitleAndEveryArticleInFileOrder() throws Exception {
        // No App-Show-Today, so the list of articles is the first screen; TRUE for App-Send-SMS
        // turns the send commands on.
        BookletHost host = BookletHost.start(null, "TRUE");
        List list = (List) host.current();
        assertEquals("Booklet", list.getTitle());
        assertEquals(7, list.size());
        assertEquals("Sunday: Rest", list.getString(0));
        assertEquals("Saturday: Play", list.getString(6));
        assertEquals("[Exit, Select]", host.labels().toString());
    }

    @Test
    public void selectOpensTheArticleWithItsCommands() throws Exception {
        BookletHost host = BookletHost.start(null, "TRUE");
        List list = (List) host.current();
        list.setSelectedIndex(2, true);
        Displayable article = host.choose("Select");
        assertTrue(article instanceof ArticleCanvas);
        BookletHost.Drawing drawing = host.paint();
        assertEquals("Tuesday: Listen", drawing.lines.get(0));
        assertEquals("Ask one question today and", drawing.lines.get(1).trim());
        assertTrue(host.labels().containsAll(java.util.Arrays.asList("Back", "Next", "Send SMS", "Send MMS")));

        // The List's own select, as a phone's select key gives it, opens the same article.
        host.choose("Back");
        // Sent straight to the display with the list as source, so settle is called here to wait
        // until it is handled.
        host.display().commandAction(List.SELECT_COMMAND, list);
        host.settle();
        assertEquals("Tuesday: Listen", host.paint().lines.get(0));
    }

    @Test
    public void downAndUpPageThroughTheArticleWithinItsEnds() throws Exception {
        BookletHost host = BookletHost.start(null, "TRUE");
        Displayable article = host.choose("Select");
        // On the first page only the down arrow is drawn, its top 10 above the canvas bottom; UP
        // there leaves the page unchanged.
        Integer downArrowTop = article.getHeight() - 10;
        BookletHost.Drawing first = host.paint();
        assertEquals("[" + downArrowTop + "]", first.arrowTops.toString());
        host.press(Canvas.UP);
        assertEquals(first.lines, host.paint().lines);

        host.press(Canvas.DOWN);
        // After DOWN the title is drawn again above the continued text, and the single arrow is
        // now at another height; a second DOWN on this last page changes nothing.
        BookletHost.Drawing second = host.paint();
        assertEquals("Sunday: Rest", second.lines.get(0));
        assertEquals("then listen. Write down three", second.lines.get(1));
        assertTrue(second.lines.get(second.lines.size() - 1).endsWith("the day before."));
        assertEquals(1, second.arrowTops.size());
        assertNotEquals(downArrowTop, second.arrowTops.get(0));
        host.press(Canvas.DOWN);
        assertEquals(second.lines, host.paint().lines);

        host.press(Canvas.UP);
        assertEquals(first.lines, host.paint().lines);
    }

    @Test
    public void backReturnsToTheList() throws Exception {
        BookletHost host = BookletHost.start(null, "TRUE");
        Displayable list = host.current();
        host.choose("Select");
        assertSame(list, host.choose("Back"));
    }

    @Test
    public void nextOpensTheFollowingArticleAndWrapsToTheFirst() throws Exception {
        BookletHost host = BookletHost.start(null, "TRUE");
        List list = (List) host.current();
        list.setSelectedIndex(5, true);
        host.choose("Select");
        host.choose("Next");
        assertEquals("Saturday: Play", host.paint().lines.get(0));
        host.choose("Next");
        assertEquals("Sunday: Rest", host.paint().lines.get(0));
        // From Friday, at index 5, Next gives Saturday and then wraps to Sunday, and the list's
        // selection follows to 0.
        assertEquals(0, list.getSelectedIndex());
    }

    @Test
    public void weekOpensTodaysArticleAndMonthOnlyWhileThereIsOne() throws Exception {
        BookletHost host = BookletHost.start("WEEK", "TRUE");
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertTrue(host.current() instanceof ArticleCanvas);
        String[] titles = {"Sunday: Rest", "Monday: Begin", "Tuesday: Listen", "Wednesday: Midweek",
                "Thursday: Write", "Friday: Finish", "Saturday: Play"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, the bundled order, so today is
        // titles[weekday - 1]; Next from Saturday (7) gives titles[7 % 7], Sunday.
        assertEquals(titles[weekday - 1], host.paint().lines.get(0));
        // Next goes on from today's article.
        host.choose("Next");
        assertEquals(titles[weekday % 7], host.paint().lines.get(0));

        host = BookletHost.start("MONTH", "TRUE");
        int day = Calendar.getInstance().get(Calendar.DATE);
        // MONTH maps days 1 to 7 of the month onto the articles, so on the 3rd Tuesday opens; from
        // the 8th there is none and the list is shown. Which branch runs depends on today's date.
        if (day <= 7) {
            assertEquals(titles[day - 1], host.paint().lines.get(0));
        } else {
            assertTrue(host.current() instanceof List);
        }
    }

    @Test
    public void exitEndsBooklet() throws Exception {
        BookletHost host = BookletHost.start(null, "TRUE");
        host.choose("Exit");
        // After Exit, Booklet is no longer the current MIDlet.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Booklet);
    }

    @Test
    public void resumeShowsTheScreenThatWasUpAtPause() throws Exception {
        BookletHost host = BookletHost.start(null, "TRUE");
        List list = (List) host.current();
        Displayable article = host.choose("Select");
        // Pause, show another screen as an incoming call would, then resume: the article canvas
        // must come back as the same object.
        MIDletBridge.getMIDletAccess().pauseApp();
        host.display().setCurrent(new Form("Incoming call"));
        host.settle();
        MIDletBridge.getMIDletAccess().startApp();
        assertSame(article, host.settle());
        // The UI is not built again.
        assertSame(list, host.choose("Back"));
    }

    @Test
    public void labelsComeFromUiPropertiesOrAreTheKey() throws Exception {
        BookletHost.start(null, "TRUE");
        // A known UI key gives its text; an unknown key is returned unchanged.
        assertEquals("Send this article", Booklet.getString("UI-Send-This-Content"));
        assertEquals("UI-Unknown", Booklet.getString("UI-Unknown"));
    }
}
