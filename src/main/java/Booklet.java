import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * Entry point: shows the article list built from the bundled feed, opens an article on an
 * ArticleCanvas, and handles commands from the list and from every article canvas in
 * commandAction, which tells them apart by object identity.
 */
public class Booklet extends MIDlet implements CommandListener {

    // The name of the UI properties file
    public static final String UI_PROPERTIES_FILE_NAME =
            "/ui.properties";

    // The name of the filename for the splash icon
    public static final String SPLASH_ICON_FILE_NAME =
            "/splash.png";

    // The data file containing the articles
    public static final String DATA_FILE_NAME =
            "/z.dat";

    // The name of the application property used to determine if the app should
    // have content sending functionality
    public static final String MF_SEND_SMS_ON =
            "App-Send-SMS";

    // The name of the application property used to determine if the app should
    // display the daily / monthly content on open
    public static final String MF_DISPLAY_TODAY =
            "App-Show-Today";

    // The attribute used to indicate mothly content should be displayed 
    public static final String MF_ATTRIBUTE_MONTHLY =
            "MONTH";
    // The attribute used to indicate weekly content should be displayed
    public static final String MF_ATTRIBUTE_WEEKLY =
            "WEEK";

    // The attribute used to indicate if content sending is on or off
    public static final String MF_ATTRIBUTE_TRUE =
            "TRUE";

    //used to determine if application has been started.
    private boolean started = false;

    //ArticleFeed holds the article content
    private ArticleFeed feed;
    private Displayable currentScreen;
    private Command exitCommand, backCommand, selectCommand, nextCommand,
            sendSmsCommand, sendMmsCommand;
    private List articleList;
    private ArticleCanvas articleCanvas;
    /**
     * Static and shared with ContentSender; filled once by loadUiProperties during the first
     * startApp, so getString calls made before that return the key itself.
     */
    public static Hashtable uiProperties =
            new Hashtable();
    /**
     * Field initializers run in the constructor, so the attribute is read once per run; the match
     * is exact and case-sensitive, and a missing or other value leaves both flags false.
     */
    private boolean showWeekly =
            MF_ATTRIBUTE_WEEKLY.equals(getAppProperty(MF_DISPLAY_TODAY));
    private boolean showMonthly =
            MF_ATTRIBUTE_MONTHLY.equals(getAppProperty(MF_DISPLAY_TODAY));

    /**
     * The article on the newest canvas; the send commands act on it.
     */
    public Article mCurrentArticle;
    /**
     * Only the exact value "TRUE" turns sending on.
     */
    private boolean smsEnabled =
            MF_ATTRIBUTE_TRUE.equals(getAppProperty(MF_SEND_SMS_ON));
    public Display mDisplay;

    /**
     * Creates a new instance of the Booklet app
     */
    public Booklet() {
    }

    /**
     * The method is invoked to start the application   
     */
    public void startApp() {

        // startApp can run again after pauseApp, so the Display is fetched only once.
        if (mDisplay == null) {
            mDisplay = Display.getDisplay(this);
        }

        // The UI is built on the first start only; later starts just show the screen pauseApp
        // saved.
        if (!started) {

            // Displays a splash screen
            // The splash stays up while the properties and feed load below. The setCurrent at the
            // end of this method replaces it, so its own timer then finds it hidden and does
            // nothing. A missing splash image just skips it.
            try {
                currentScreen =
                        new SplashCanvas(SPLASH_ICON_FILE_NAME, mDisplay, currentScreen);
                mDisplay.setCurrent(currentScreen);
            } // Catches potential IO exceptions - ends the try/catch
            catch (IOException ex) {
            }

            /*
             * Main application logic; loads the UI properties, creates the
             * articleFeed from the bundled data file and creates all controls
             * for the user interface
             */
            loadUiProperties();

            // Creates the ArticleFeed by parsing the XML data file
            feed = new ArticleFeed(this);

            // Creates the exit, back and select commands
            exitCommand = new Command(getString("UI-Exit"),Command.EXIT, 2);
            // This back command is never added to a screen; createArticleCanvas replaces it with
            // the one each canvas carries.
            backCommand = new Command(getString("UI-Back"),Command.BACK, 1);
            selectCommand = new Command(getString("UI-Select"),Command.ITEM, 3);

            // The feed swallows load errors, so the title may be empty and the list may hold fewer
            // articles, or none.
            articleList = new List(feed.getTitle(), List.IMPLICIT);

            // List positions equal feed positions; getSelectedArticle and the next command rely on
            // that.
            for (int i = 0; i < feed.getArticleCount(); i++) {
                articleList.append(feed.getArticle(i).getTitle(), null);
            }

            articleList.addCommand(exitCommand);
            articleList.addCommand(selectCommand);

            articleList.setCommandListener(this);

            currentScreen = articleList;

            /*
             * If the JAD sets App-Show-Today to WEEK or MONTH, display the
             * article for today's day of the week or day of the month
             */
            if (showWeekly || showMonthly) {
                if (showWeekly) {
                    mCurrentArticle =
                            feed.getWeeklyArticle();
                } else if (showMonthly) {
                    mCurrentArticle =
                            feed.getMonthlyArticle();
                }

                // Null when the day number exceeds the article count; the list then stays the
                // first screen.
                if (mCurrentArticle != null) {
                    articleCanvas =
                            createArticleCanvas(mDisplay, mCurrentArticle);
                    mDisplay.setCurrent(articleCanvas);
                    // Selecting the shown article in the list makes the next command continue from
                    // it, since next works from the list selection.
                    articleList.setSelectedIndex(mCurrentArticle.getIndex(), true);
                    currentScreen =
                            articleCanvas;
                }

            }

            started =
                    true;
        }
        // Shows the list, today's article, or on a resume the screen pauseApp saved, which may be
        // a send preview or the phone number box.
        mDisplay.setCurrent(currentScreen);


    }

    /**
     * This method is invoked to pause this application
     */
    public void pauseApp() {
        // Saved so startApp can restore the same screen on resume.
        this.currentScreen =
                mDisplay.getCurrent();
    }

    /**
     * This method is called to destroy this application   
     * @param unconditional a boolean that indicates if the application should
     *          be forced to be destroyed
     */
    public void destroyApp(boolean unconditional) {
        // not used
    }

    /**
     * This invokes the appropriate action depending on the commands a user
     * performs on various screens
     * @param command the command that was invoked
     * @param displayable the displayable the command was selected on: the
     *          screen where the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {

        // Checks if the exit command has been called, exits the app
        if (command == exitCommand) {
            notifyDestroyed();
        } else if (command == backCommand) // Checks if the back command has been pressed
        {
            //go back to the article selection screen
            mDisplay.setCurrent(articleList);

        } else if (command == List.SELECT_COMMAND || command == selectCommand) {

            // Saves the current display, retreives the current article,
            // constructs the article canvas, monitors for any user actions
            // then sets the current screen to the article canvas.
            currentScreen =
                    mDisplay.getCurrent();
            mCurrentArticle =
                    getSelectedArticle();

            articleCanvas =
                    createArticleCanvas(mDisplay, mCurrentArticle);
            mDisplay.setCurrent(articleCanvas);

        } else if (command == nextCommand) {

            // Checks if the user has browsed to the last article
            int index = articleList.getSelectedIndex();

            // Next wraps from the last article to the first.
            if (index == articleList.size() - 1) {
                // Selects the first item
                articleList.setSelectedIndex(0, true);
            } else {
                // Selects the next item
                articleList.setSelectedIndex(index + 1, true);
            }

            // Saves the current display, retreives the current article,
            // constructs the article canvas, monitors for any user actions
            // then sets the current screen to the article canvas.
            currentScreen =
                    mDisplay.getCurrent();
            mCurrentArticle =
                    getSelectedArticle();
            articleCanvas =
                    createArticleCanvas(mDisplay, mCurrentArticle);
            mDisplay.setCurrent(articleCanvas);

        } else if (command == sendSmsCommand) {

            // Creates a new Content Sender beased on the currentDisplay
            // and sets it's mode to SMS
            ContentSender sender = new ContentSender(this, ContentSender.SMS, mCurrentArticle, articleCanvas);
            // The article canvas is passed as the screen to return to after cancel or send.
            mDisplay.setCurrent(sender.getPreview());

        } else if (command == sendMmsCommand) {

            // Creates a new Content Sender beased on the currentDisplay
            // and sets it's mode to MMS
            ContentSender sender = new ContentSender(this, ContentSender.MMS, mCurrentArticle, articleCanvas);
            mDisplay.setCurrent(sender.getPreview());


        }
    }

    /**
     * Creates a new article canvas and adds the appropriate commands to the
     * article canvas; monitors for the back, next, send, or exit commands to be
     * called by the user.
     * @param display the current display to be shown to the user
     * @param article the current article selected
     * @return the article canvas
     */
    private ArticleCanvas createArticleCanvas(Display display,
            Article article) {

        // Creates new Back and Next Commands
        backCommand = new Command(getString("UI-Back"),Command.BACK, 1);
        // Each canvas gets fresh back and next commands and the fields are replaced, so the
        // identity checks in commandAction match the commands on the newest canvas.
        nextCommand = new Command(getString("UI-Next"),Command.OK, 0);

        // Creates the new article canvas to display the article content
        articleCanvas =
                new ArticleCanvas(display, article);
        articleCanvas.addCommand(backCommand);
        articleCanvas.addCommand(nextCommand);

        // Creates the sendSms and sendMms actions if smsEnabled
        if (smsEnabled) {
            // The SMS command needs class "a" and the MMS command also needs "b". If "a" is
            // missing neither is added; if only "b" is missing, SMS is added without MMS because
            // the lookup of "b" fails after it.
            try {
                // The SMS command is only added if the class "a" is present
                Class.forName("a");
                sendSmsCommand = new Command(getString("UI-Send-SMS"),Command.SCREEN, 2);
                articleCanvas.addCommand(sendSmsCommand);
                // The MMS command is only added if the class "b" is present
                Class.forName("b");
                sendMmsCommand = new Command(getString("UI-Send-MMS"),Command.SCREEN, 2);
                articleCanvas.addCommand(sendMmsCommand);
            } catch (ClassNotFoundException x) {
                // If the class was not found, the buttons are not added.
            }//ends try/catch
        }//ends if statement

        //Sets up the articleCanvas to listen for user input commands
        articleCanvas.setCommandListener(this);

        return articleCanvas;
    }

    /**
     * Gets the currently selected article object from the selected index
     * @return the article at the selected index
     */
    private Article getSelectedArticle() {

        // Sets the current article to the selected index
        int index = articleList.getSelectedIndex();
        return feed.getArticle(index);
    }

    /**
     * Retreives the UI properties from the ui.properties file, parses each line
     * (a single UI property is written on each line) and puts each property
     * into the hashtable uiProperties
     */
    private void loadUiProperties() {
        try {
            // Loads the strings from the editable "ui.properties" resource
            InputStream in = this.getClass().getResourceAsStream(UI_PROPERTIES_FILE_NAME);
            // At most 32 KB is read; a longer file is cut at 32768 bytes.
            byte[] buffer = new byte[32 * 1024];
            int off = 0;
            int max = buffer.length;
            int res = 0;
            do {
                // read may return fewer bytes than asked, so this loops until end of stream or a
                // full buffer.
                res = in.read(buffer, off, max - off);
                if (res < 0) {
                    break;
                }
                off += res;
            } while (off < max);
            in.close();
            String content = new String(buffer, 0, off, "UTF-8");
            // Loops through each line of the byte stream and parses and loads
            // the properties into uiProperties
            int nPos = 0;
            int nPrev = 0;
            // Lines end at '\n'; a '\r' left by CRLF line ends is removed by the trim in
            // parseUiProperty.
            while ((nPos = content.indexOf('\n', nPrev)) != -1) {
                parseUiProperty(content, nPrev, nPos);
                nPrev = nPos + 1;
            }
            // The last line has no '\n' after it; if the file ends with one, this segment is empty
            // and ignored for lack of a colon.
            parseUiProperty(content, nPrev, content.length());
            // Catches any IO exceptions and prints the stack trace
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Parses a String to determine the UI properties
     * @param content a non-null String used to set the UI properties
     * @param nStartLine the start index of the line within content
     * @param nEndLine the end index of the line within content
     */
    private static void parseUiProperty(String content, int nStartLine, int nEndLine) {

        // Obtains the next line in the string
        String line = content.substring(nStartLine, nEndLine);

        // Finds the index of the colon separating key and value
        int nColon = line.indexOf(':');

        // Checks if the line contains a colon, meaning that the line
        // contains a property; lines without a colon are ignored
        if (nColon >= 0) {

            // Finds the key string, and then finds the value string
            String key = line.substring(0, nColon).trim();
            // The split is at the first colon, so values may contain colons; "UI-Exit : Quit"
            // gives key "UI-Exit" and value "Quit". A repeated key keeps its last value.
            String value = line.substring(nColon + 1, line.length()).trim();

            // Puts the UI property into the uiProperties hashlist
            uiProperties.put(key, value);
        }
    }

    /**
     * Returns a string by the passed key from the uiProperties hashlist
     * @param key the key of the string desired
     * @return the UI value corresponding to the passed key, or the key itself
     *          if there is none
     */
    public static String getString(String key) {
        // Sets the value by the key
        String value = (String) uiProperties.get(key);

        // If the key's value corresponds to a null, then the default value is
        // returned
        if (value == null) {
            // Labels are never null; with no entry, getString("UI-Next") returns "UI-Next".
            value = key;
        }
        return value;
    }
}
