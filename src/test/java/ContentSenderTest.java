/*
 * Checks the SMS and MMS send flow from an open Tuesday article. Standard output is captured so
 * the test can read each sent message's address and body. Each test swaps System.out before
 * starting Booklet and puts it back afterwards.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Sending an article by SMS and MMS through the messaging stand-in in stubs/, whose outbox is
 * standard output.
 */
public class ContentSenderTest {

    /**
     * The original stream, restored after each test so later tests print normally.
     */
    private PrintStream out = System.out;
    private ByteArrayOutputStream outbox = new ByteArrayOutputStream();
    private BookletHost host;
    private Displayable article;

    @Before
    public void openTuesday() throws Exception {
        // Autoflush, so each printed message is in the buffer before the test reads it.
        System.setOut(new PrintStream(outbox, true));
        host = BookletHost.start(null, "TRUE");
        ((List) host.current()).setSelectedIndex(2, true);
        article = host.choose("Select");
    }

    @After
    public void restoreOutput() {
        System.setOut(out);
    }

    /**
     * Walks the whole flow. The command opens a screen headed "Send this article" with Send To and
     * Cancel. Send To gives the phone number box, and Send with a number returns to the same
     * article.
     */
    private void send(String command, String number) throws Exception {
        host.choose(command);
        assertEquals("Send this article", host.paint().lines.get(0));
        assertEquals("[Send To, Cancel]", host.labels().toString());
        TextBox numberBox = (TextBox) host.choose("Send To");
        assertEquals("Phone number", numberBox.getTitle());
        numberBox.setString(number);
        assertSame(article, host.choose("Send"));
    }

    @Test
    public void sendSmsSendsTheArticleToTheTypedNumber() throws Exception {
        send("Send SMS", "5550100");
        // The body is the article's text, then a blank line and a footer.
        assertTrue(outbox.toString().contains("outbox: sms://5550100\nAsk one question today and wait for the whole"
                + " answer. Most people are glad to be heard to the end.\n\n(pocketreader.example)\n"));
    }

    @Test
    public void sendMmsSendsOverMms() throws Exception {
        send("Send MMS", "5550199");
        assertTrue(outbox.toString().contains("outbox: mms://5550199\nAsk one question today"));
    }

    @Test
    public void cancelReturnsToTheArticleAndAnEmptyNumberKeepsTheBox() throws Exception {
        host.choose("Send SMS");
        assertSame(article, host.choose("Cancel"));

        host.choose("Send SMS");
        Displayable numberBox = host.choose("Send To");
        // With no number typed, Send keeps the box up and nothing reaches the outbox.
        assertSame(numberBox, host.choose("Send"));
        assertFalse(outbox.toString().contains("outbox:"));
        assertSame(article, host.choose("Cancel"));
    }

    @Test
    public void onlyTrueOffersSending() throws Exception {
        host = BookletHost.start(null, "true");
        host.choose("Select");
        // Only the exact value TRUE offers sending; lowercase true leaves just Next and Back.
        assertEquals("[Next, Back]", host.labels().toString());
    }
}
