import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Articles from the bundled data file in file order, plus the feed title.
 */
public final class ArticleFeed {

    private Vector articles;
    // stores the title of the article feed
    private String feedTitle = "";

    /**
     * Creates a new instance of the ArticleFeed; creates a vector of articles
     * then parses the bundled XML data file into it
     * @param owner the MIDlet owning the feed
     */
    public ArticleFeed(MIDlet owner) {

        // initialize the vector
        articles = new Vector();

        // initialize the input stream
        InputStream inputStream = null;
        // The inner finally closes the stream; the outer catches cover parse and close errors. The
        // constructor therefore never throws them, and the feed keeps what was parsed before the
        // error.
        try {
            try {
                inputStream =
                        this.getClass().getResourceAsStream(Booklet.DATA_FILE_NAME);
                parseFeed(inputStream);
            } finally {

                // close the connection
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (IOException ioe) {
            // Prints to the user that something went wrong, displays stack trace
            ioe.printStackTrace();
        } catch (XmlPullParserException xppe) {
            xppe.printStackTrace();
        }
    }

    /**
     * Returns the number of articles in the feed
     * @return the number of articles
     */
    public final int getArticleCount() {
        return articles.size();
    }

    /**
     * Parses the simple XML article feed using KXmlParser
     * @param inputStream the input stream of the xml article feed
     * @throws XmlPullParserException if an error occurs trying
     *          to parse the XML feed
     * @throws java.io.IOException if an I/O error occurs while reading
     *           the feed
     */
    private void parseFeed(InputStream inputStream)
            throws XmlPullParserException, IOException {

        KXmlParser reader = new KXmlParser();
        reader.setInput(new InputStreamReader(inputStream));
        reader.nextTag();
        reader.require(XmlPullParser.START_TAG, null, null);
        // loop through the items of the rss feed
        while (!("item".equals(reader.getName()))) {
            reader.nextTag();
            if ("title".equals(reader.getName())) {
                feedTitle =
                        reader.nextText();
            } else if ("copyright".equals(reader.getName())) {
                reader.nextText();
            }

            // Reaching depth 1 before any item ends parsing with an IOException.
            if (reader.getDepth() == 1) {
                throw new IOException("No items in Booklet feed!");
            }
        }

        // Items are numbered from 0 in file order, so each article's index matches its Vector
        // position.
        int index = 0;
        do {
            reader.require(XmlPullParser.START_TAG, null, null);

            // Initalizes the title, description and link strings to empty strings
            String title = "";
            String description = "";
            String link = "";

            // Obtains the next item and sets the title, description and link strings
            while (reader.nextTag() != XmlPullParser.END_TAG) {
                // Each child must be a start tag, its text and a matching end tag; children other
                // than title, description and link are read and ignored.
                reader.require(XmlPullParser.START_TAG, null, null);
                String elem = reader.getName();
                String text = reader.nextText();
                if (elem.equals("title")) {
                    title = text;
                } else if (elem.equals("description")) {
                    description = text;
                } else if (elem.equals("link")) {
                    link = text;
                }
                reader.require(XmlPullParser.END_TAG, null, elem);
            }

            Article article =
                    Article.create(title, description, link, 0, index++);
            // adds the article to the vector
            articles.addElement(article);

            // Parsing stops at the first element after an item that is not another item.
            reader.nextTag();
        } while ("item".equals(reader.getName()));

    }

    /**
     * Returns the article for the current day of the month
     * @return the article, or null if there are fewer articles than the day
     */
    public final Article getMonthlyArticle() {
        Calendar c = Calendar.getInstance();
        // DATE runs 1 to 31 and is 1-based like getArticleByIndex: day 1 gives the first article,
        // and with 20 articles day 25 gives null.
        int day = c.get(Calendar.DATE);
        return getArticleByIndex(day);

    }

    /**
     * Returns the article for the current day of the week
     * @return the article, or null if there are fewer articles than the day
     */
    public final Article getWeeklyArticle() {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so Sunday gives the first article and a
        // full week needs 7 articles.
        int day = c.get(Calendar.DAY_OF_WEEK);
        return getArticleByIndex(day);
    }

    /**
     * Gets the article by the index
     * @param index a 1-based index of an article in the list
     * @return  the article, or null if the index is beyond the list
     */
    private Article getArticleByIndex(int index) {
        // Only the upper bound is checked; both callers pass Calendar values starting at 1, so
        // index - 1 is not negative.
        if (index > articles.size()) {
            return null;
        }

        // gets the article by the index in the vector minus 1
        return (Article) articles.elementAt(index - 1);
    }

    /**
     * Gets the article from the list of articles by the given index.
     * @param index the index
     * @return the article at the index
     */
    public final Article getArticle(int index) {
        // 0-based, unlike getArticleByIndex.
        return (Article) articles.elementAt(index);
    }

    /**
     * Returns the title of the feed
     * @return the string title of the feed
     */
    public final String getTitle() {
        return feedTitle;
    }
}
