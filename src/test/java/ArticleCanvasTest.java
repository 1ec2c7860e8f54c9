/*
 * Checks how an article canvas lays out its title and text by painting it into a recording
 * Graphics and reading back the drawn strings in order. Each test builds its canvas on the display
 * of one Booklet started once for the class. The drawn lines are split into title and text by
 * rejoining them with single spaces.
 */
import static org.junit.Assert.*;

import java.util.List;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * How ArticleCanvas wraps an article's title and text to the screen.
 */
public class ArticleCanvasTest {

    private static BookletHost host;

    @BeforeClass
    public static void startBooklet() throws Exception {
        // Null for both leaves App-Show-Today and App-Send-SMS out of the JAD.
        host = BookletHost.start(null, null);
    }

    private static ArticleCanvas canvas(String title, String text) {
        return new ArticleCanvas(host.midlet().mDisplay, Article.create(title, text, "", 0, 0));
    }

    private static List<String> lines(ArticleCanvas canvas) {
        BookletHost.Drawing drawing = new BookletHost.Drawing();
        canvas.paint(drawing);
        return drawing.lines;
    }

    @Test
    public void linesFitTheScreenBesideTheLeftArrowAndKeepEveryWord() {
        String title = "A title long enough to need two lines or more";
        String text = "Each line of the article is cut at the last space that lets it fit on the screen,"
                + " so words are never split between lines and none is lost or repeated.";
        ArticleCanvas canvas = canvas(title, text);
        List<String> lines = lines(canvas);
        int width = canvas.getWidth();
        Font font = Font.getDefaultFont();
        int titleLines = lines.size() - 1;
        // The drawn lines do not mark where the title ends, so this steps back from one before the
        // last line until the lines before it rejoin to the title; starting there means at least
        // one text line must follow.
        while (!String.join(" ", lines.subList(0, titleLines)).equals(title)) {
            titleLines--;
        }
        assertTrue(titleLines > 1);
        // The first line must fit in 14 pixels less than the other lines, which only need to fit
        // within the width minus 2.
        assertTrue(font.stringWidth(lines.get(0)) <= width - 12 - 2);
        for (String line : lines) {
            assertTrue(line, font.stringWidth(line) <= width - 2);
        }
        assertEquals(text, String.join(" ", lines.subList(titleLines, lines.size())));
    }

    @Test
    public void aWordWiderThanTheScreenStandsAloneUnsplit() {
        String wide = "https://pocketreader.example/a/very/long/address/that/has/no/spaces";
        assertEquals("[T, see, " + wide + ", for more]", lines(canvas("T", "see " + wide + " for more")).toString());
    }

    @Test
    public void anEmptyTitleOrTextGivesNoLines() {
        assertEquals("[T]", lines(canvas("T", "")).toString());
        assertEquals("[Text]", lines(canvas("", "Text")).toString());
    }
}
