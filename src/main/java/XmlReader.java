import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the feed's XML one tag at a time over kXML 2's pull parser; parser errors come out as
 * FeedExceptions that name the position they were found at.
 */
public final class XmlReader {

    public static final int START_TAG = XmlPullParser.START_TAG;
    public static final int END_TAG = XmlPullParser.END_TAG;

    private KXmlParser parser = new KXmlParser();

    /**
     * Starts reading the given XML
     * @param reader the XML to read
     * @throws FeedException if the parser cannot take the input
     */
    public void setInput(Reader reader) throws FeedException {
        try {
            parser.setInput(reader);
        } catch (XmlPullParserException e) {
            throw error(e);
        }
    }

    /**
     * Moves to the next start or end tag, skipping whitespace between tags
     * @return START_TAG or END_TAG
     * @throws FeedException if anything but whitespace stands before the next tag
     * @throws IOException if the input cannot be read
     */
    public int next() throws FeedException, IOException {
        try {
            return parser.nextTag();
        } catch (XmlPullParserException e) {
            throw error(e);
        }
    }

    /**
     * Checks the current event, and its namespace and name where they are not null
     * @param type START_TAG or END_TAG
     * @param namespace the namespace, or null for any
     * @param name the tag name, or null for any
     * @throws FeedException if the current event does not match
     * @throws IOException if the input cannot be read
     */
    public void expect(int type, String namespace, String name) throws FeedException, IOException {
        try {
            parser.require(type, namespace, name);
        } catch (XmlPullParserException e) {
            throw error(e);
        }
    }

    /**
     * Reads the text of the element whose start tag is current and leaves the reader on its end
     * tag
     * @return the text, empty if there is none
     * @throws FeedException if the element holds other elements
     * @throws IOException if the input cannot be read
     */
    public String getText() throws FeedException, IOException {
        try {
            return parser.nextText();
        } catch (XmlPullParserException e) {
            throw error(e);
        }
    }

    /**
     * Returns the name of the current tag
     * @return the name
     */
    public String getName() {
        return parser.getName();
    }

    /**
     * Returns the depth of the current tag; the root element is at depth 1
     * @return the depth
     */
    public int getDepth() {
        return parser.getDepth();
    }

    /**
     * Describes where the reader stands in the input
     * @return the position, as line and column
     */
    public String getPosition() {
        return parser.getPositionDescription();
    }

    private FeedException error(XmlPullParserException e) {
        return new FeedException(null, this, e);
    }
}
