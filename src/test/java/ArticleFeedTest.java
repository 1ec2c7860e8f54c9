/*
 * Runs small XML feeds through ArticleFeed's private parser by reflection. It checks which items
 * become articles, what the feed title becomes, and which exceptions refuse a feed. Each call
 * builds a fresh feed, so no articles from an earlier test remain.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The rules ArticleFeed reads a feed by, fed through its parser after the bundled feed's seven
 * articles.
 */
public class ArticleFeedTest {

    private static final int BUNDLED = 7;

    /**
     * Static so the tests can read the feed after parse has thrown inside assertThrows.
     */
    private static ArticleFeed feed;

    private static void parse(String xml) throws Throwable {
        feed = new ArticleFeed(null);
        Method parseFeed = ArticleFeed.class.getDeclaredMethod("parseFeed", InputStream.class);
        parseFeed.setAccessible(true);
        try {
            parseFeed.invoke(feed, new ByteArrayInputStream(xml.getBytes("UTF-8")));
        } catch (InvocationTargetException e) {
            // Rethrows what parseFeed itself threw, so assertThrows sees the IOException or
            // XmlPullParserException rather than the reflection wrapper.
            throw e.getCause();
        }
    }

    @Test
    public void itemsKeepFileOrderAndOnlyTheirTitleDescriptionAndLink() throws Throwable {
        parse("<rss><title>T</title><item><title>A</title><guid>g</guid><description>a</description></item>"
                + "<item><link>l</link></item><extra/><item><title>late</title></item></rss>");
        // Three items give only two new articles: the item after the unknown extra element is not
        // added.
        assertEquals(BUNDLED + 2, feed.getArticleCount());
        assertEquals("T", feed.getTitle());
        Article first = feed.getArticle(BUNDLED);
        assertEquals("A", first.getTitle());
        assertEquals("a", first.getDescription());
        // Index counts from 0 within the parsed items, though the article sits at position BUNDLED
        // in the feed.
        assertEquals(0, first.getIndex());
        Article second = feed.getArticle(BUNDLED + 1);
        assertEquals("", second.getTitle());
        assertEquals(1, second.getIndex());
    }

    @Test
    public void aFeedWithoutItemsIsRefused() throws Throwable {
        IOException e = assertThrows(IOException.class,
                () -> parse("<rss>\n  <title>T</title>\n  <copyright>C</copyright>\n</rss>"));
        assertEquals("No items in Booklet feed!", e.getMessage());
        // The title is read before the refusal, and the article count stays at the bundled seven.
        assertEquals("T", feed.getTitle());
        assertEquals(BUNDLED, feed.getArticleCount());
    }

    @Test
    public void badXmlIsRefusedWithWhereItWasFound() throws Throwable {
        XmlPullParserException e = assertThrows(XmlPullParserException.class,
                () -> parse("<rss><item><title>A</title><description>a</item></rss>"));
        assertTrue(e.getMessage(), e.getMessage().contains("(position:"));
    }
}
