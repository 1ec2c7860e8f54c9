/**
 * One article of the feed: its title, its description and its 0-based position in the feed.
 */
public final class Article {

    private String title;
    private String description;
    private int index;

    private Article(String title, String description, int index) {
        this.title = title;
        this.description = description;
        this.index = index;
    }

    /**
     * Creates an article. The link and the fourth value (always 0) are given by every caller,
     * but nothing reads them back.
     * @param title the article's title
     * @param description the article's text
     * @param link the article's link
     * @param kind always 0
     * @param index the article's 0-based position in the feed
     * @return the new article
     */
    public static Article create(String title, String description, String link, int kind, int index) {
        return new Article(title, description, index);
    }

    /**
     * Returns the title of the article
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the text of the article
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the 0-based position of the article in the feed
     * @return the index
     */
    public int getIndex() {
        return index;
    }
}
