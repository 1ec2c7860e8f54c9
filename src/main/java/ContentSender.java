import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class ContentSender implements CommandListener {

    public static final int SMS =
            0;
    public static final int MMS =
            1;
    private int mode;
    private Booklet owner;
    private Displayable previousScreen;
    private ArticleCanvas preview;
    private Command sendToCommand,
            cancelCommand,
            sendCommand;
    private TextBox phoneNumberBox;
    private String messageText;

    /**
     * Creates a new instance of the ContentSender with the given
     * mode, article, owner, and previous display
     * @param owner the owner of the content sender, passed as the current Booklet
     * @param mode the mode of the content sender, either sms or mms
     * @param article the article to be sent
     * @param previousScreen the article screen that was previously viewed when
     *     the send command was issued
     */
    public ContentSender(Booklet owner, int mode, Article article, Displayable previousScreen) {

        // Send To and Send are both OK commands; commandAction tells them apart by identity.
        sendToCommand = new Command(owner.getString("UI-Send-To"),Command.OK, 0);
        cancelCommand = new Command(owner.getString("UI-Cancel"),Command.CANCEL, 0);
        sendCommand = new Command(owner.getString("UI-Send"),Command.OK, 0);

        this.mode = mode;
        this.owner = owner;
        this.previousScreen = previousScreen;

        // Creates the messsage to display to the user
        messageText = article.getDescription() + "\n\n(pocketreader.example)";


        // Creates the article canvas
        Article previewArticle = Article.create(owner.getString("UI-Send-This-Content"), messageText, "Link", 0, 0);
        preview = new ArticleCanvas(owner.mDisplay, previewArticle);

        preview.addCommand(sendToCommand);
        preview.addCommand(cancelCommand);

        preview.setCommandListener(this);
    }

    /**
     * Returns the article preview to be sent
     * @return a non-null ArticleCanvas object containing the article content
     **/
    public final ArticleCanvas getPreview() {
        return preview;
    }

    /**
     * Performs an action based on the command set to the article canvas
     * @param command the command invoked
     * @param displayable the displayable to display
     */
    public final void commandAction(Command command, Displayable displayable) {
        switch (command.getCommandType()) {
            case Command.CANCEL:
            case Command.BACK:
                // Cancel sits on both the preview and the phone number box, and in both cases
                // returns to the article canvas.
                if (command == cancelCommand) {
                    owner.mDisplay.setCurrent(previousScreen);
                }//ends inner if statement
                break;
            case Command.OK:
                if (command == sendToCommand) {
                    // Input is limited to 20 characters under the phone number constraint; a new
                    // box is made on every Send To.
                    phoneNumberBox =
                            new TextBox(owner.getString("UI-Phone-Number"), null, 20, TextField.PHONENUMBER);
                    phoneNumberBox.addCommand(sendCommand);
                    phoneNumberBox.addCommand(cancelCommand);
                    phoneNumberBox.setCommandListener(this);
                    owner.mDisplay.setCurrent(phoneNumberBox);
                } else if (command == sendCommand) {
                    String phoneNumber = phoneNumberBox.getString();
                    // SMS and MMS connections are performed here

                    a messageConnection = null;
                    try {

                        // Obtains the connection to send an SMS or MMS depending
                        // on the mode of ContentSender
                        messageConnection = (a) Connector.open((mode == SMS ? "sms" : "mms") + "://" + phoneNumber, Connector.WRITE);
                        messageConnection.send(messageText);
                        messageConnection.close();
                        // Only success, or a Throwable other than the three caught below, returns
                        // to the article; after those three the phone number box stays shown.
                        owner.mDisplay.setCurrent(previousScreen);                    


                    } catch (IOException ex) {
                    } catch (SecurityException e) {
                    } catch (IllegalArgumentException iae) {
                    } catch (Throwable t) {
                        owner.mDisplay.setCurrent(previousScreen);
                    }// ends try/catch
                }// ends inner if statement
        }
    }
}
