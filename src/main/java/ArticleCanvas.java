import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen article view: the wrapped title as a fixed header with a left arrow beside its first
 * line, then the wrapped description scrolled a page at a time.
 */
public final class ArticleCanvas extends Canvas {

    private Display display;
    private int screenWidth;
    private int screenHeight;
    // stores the pixel position on the screen of the body text
    private int headerBottom;
    private int downArrowHeight;
    //the default font used to draw text
    private Font font;
    private int lineHeight;
    // is the number of the first line displayed at the top of the screen
    private int scrollOffset;
    // is the number of the last line displayed at the bottom of the screen 
    private int lastVisibleLine;
    // number of lines to scroll up or down
    private int scrollStep;
    // stores lines of article header (title)
    private Vector headerLines;
    // stores lines of article body (text)
    private Vector bodyLines;

    // Declares up, down and left images
    private static Image upImage,
            downImage,
            leftImage;

    /**
     * Creates a new instance of the article canvas by setting the display
     * width, height, line height, and font
     * @param display a non-null display that will be set to the current screen
     *        and contains the screen information
     * @param article a non-null article that will be used to set the current
     *      title and description
     */
    public ArticleCanvas(Display display, Article article) {

        // The images are static, loaded once and shared by every canvas.
        if (upImage == null) {
            try {
                upImage = Image.createImage("/up.png");
                downImage = Image.createImage("/down.png");
                leftImage = Image.createImage("/left.png");
                Image.createImage("/right.png");
            } // Catches potential IO exceptions
            catch (IOException ex) {
                System.out.println(ex);
            }//ends try/catch block
        }//ends if statement

        this.display =
                display;

        // Sets the full screen mode to true
        this.setFullScreenMode(true);

        // Sets the body top and the down arrow height
        headerBottom =
                upImage.getHeight();
        downArrowHeight =
                downImage.getHeight();


        // Read after setFullScreenMode(true) so the sizes are those of the full screen; wrapText
        // uses screenWidth, so setArticle must come after this.
        screenWidth =
                getWidth();
        screenHeight =
                getHeight();

        //obtains the default font of the system
        font =
                Font.getDefaultFont();
        lineHeight =
                font.getHeight();

        // Wraps the article text into header and body lines
        setArticle(article);
    }

    /**
     * Sets the article title and description to the canvas
     * @param article a non-null Article
     */
    private void setArticle(Article article) {
        // Created lazily; setArticle is only called from the constructor, so the lines go into
        // empty vectors.
        if (headerLines == null) {
            headerLines = new Vector();
        }
        if (bodyLines == null) {
            bodyLines = new Vector();
        }

        // Wraps the title into header lines and the description into body lines
        wrapText(article.getTitle(), headerLines, true);
        wrapText(article.getDescription(), bodyLines, false);

        scrollOffset =
                0;
    }

    /**
     * Paints the screen according to the parameters passed by the user for each
     * given command action that was executed.
     * @param g the pre-initialized graphics object to draw text on the screen
     */
    public final void paint(Graphics g) {

        // makes the background white and font black
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0, 0, 0);
        g.setFont(font);

        /*
        Draws the header text, along with the up and down arrows if scrolled
        down;
        Draws the body text if the current line exists
         */

        int headerY = 0;
        // drawing is the loop flag (1 running, 0 stop), headerLine the next header line and headerY
        // its top. The header is drawn whole whatever the scroll position.
        int drawing = 1;
        int headerLine = 0;
        int leftTextWidth = leftImage.getWidth();
        // Centered on the first line: with lineHeight 16 the image is centered at y 8.
        g.drawImage(leftImage, 0, lineHeight /2, Graphics.VCENTER | Graphics.LEFT);
        while (drawing != 0) {
            if (headerLine < headerLines.size()) {
                g.drawString((String) headerLines.elementAt(headerLine), leftTextWidth, headerY, Graphics.LEFT | Graphics.TOP);
                headerLine++;
                headerY += lineHeight;
                // Only the first header line is shifted right past the arrow image.
                leftTextWidth = 0;
            } else {
                drawing = 0;
            }
        }

        g.drawLine(0, headerY, screenWidth, headerY);

        if (scrollOffset != 0) {
            g.drawImage(upImage, screenWidth / 2, headerY + 1, Graphics.TOP | Graphics.HCENTER);
        }

        // Room for the up arrow is kept even when it is hidden, so the body never moves. Two
        // 16-pixel header lines and a 10-pixel up arrow give headerY 42 and a body starting at 43.
        headerY += upImage.getHeight();
        headerBottom = headerY + 1;

        int y = headerBottom;
        int i = scrollOffset;
        drawing = 1;

        while (drawing != 0) {
            if (i < bodyLines.size()) {
                // A line is drawn only if it ends above the down arrow band. With screenHeight
                // 320, arrow 10, lineHeight 16 and body top 43, lines start at 43, 59, ... up to
                // 283, so 16 lines fit.
                if (y + lineHeight <= screenHeight - downArrowHeight) {
                    String text = (String) bodyLines.elementAt(i);
                    // Blank lines are skipped but still take their height.
                    if (text.trim().length() > 0) // Blank lines are not drawn
                    {
                        g.drawString(text, 1, y, Graphics.LEFT | Graphics.TOP);
                    }

                    y += lineHeight;
                    ++i;
                } else {
                    drawing = 0;
                }
            } else {
                drawing = 0;
            }
        }
        // Index of the last drawn body line; the DOWN key starts the next page after it.
        lastVisibleLine =
                i - 1;

        if (lastVisibleLine < bodyLines.size() - 1) {
            g.drawImage(downImage, screenWidth / 2, screenHeight - downArrowHeight, Graphics.TOP | Graphics.HCENTER);
        }

    }

    /**
     * Wraps the given text into lines that fit the screen width
     * @param text the text to wrap; nothing is done if it is null or empty
     * @param lines a non-null vector the wrapped lines are added to
     * @param indentFirstLine a boolean that describes whether the first line
     *           should be indented
     */
    private void wrapText(String text, Vector lines, boolean indentFirstLine) {
        if (text == null || text.length() == 0) {
            return;
        }

        // Sets the line start, the text width, and the flag that keeps
        // the wrapping loop running

        int nLineStart =
                0;
        int nTextWidth =
                0;
        boolean bWrapAround =
                true;

        // Sets the current, last space, and last new line indexes to -1
        int nPos, nSpace = -1, nNewline = -1;

        do {
            // Finds the next space and the next line break indexes
            nPos = text.indexOf(' ', nSpace + 1);
            if (nPos == -1) {
                nPos = text.length() - 1;
            }

            // the earlier of the next space and the next line break ends the word
            nNewline = text.indexOf('\n', nNewline + 1);
            if (nNewline == -1) {
                nNewline = text.length() - 1;
            }
            if (nNewline < nPos) {
                nPos = nNewline;
            }

            // Gets the width of the text, stores it to nTextWidth
            int leftTextWidth = 0;
            // Only the first title line loses room to the arrow: screenWidth 240 and a 12-pixel
            // image leave 226 pixels for it and 238 for other lines.
            if (nLineStart == 0 && indentFirstLine) {
                leftTextWidth = leftImage.getWidth();
            }

            nTextWidth =
                    font.substringWidth(text, nLineStart, nPos - nLineStart);

            if (nTextWidth > screenWidth - leftTextWidth-1-1) {
                String line;
                // A single word wider than the line is put on a line of its own, not split.
                if (nSpace <= nLineStart) {
                    line =
                            text.substring(nLineStart, nPos);
                    nLineStart =
                            nPos + 1;
                } else if (nSpace == -1) {
                    line =
                            text.substring(nLineStart);
                    bWrapAround =
                            false;
                } else {
                    line =
                            text.substring(nLineStart, nSpace);
                    nLineStart =
                            nSpace + 1;
                }
                int nLineBreak =
                        line.indexOf('\n');
                if (nLineBreak != -1 && nLineBreak != line.length()) {
                    nLineStart -=
                            (line.length() - nLineBreak);
                    line =
                            line.substring(0, nLineBreak);
                    nPos =
                            nLineStart + 1;
                }
                lines.addElement(line);
            }
            // The next search starts after this break point.
            nSpace =
                    nPos;
            nNewline =
                    nPos;

            // At the last character, the rest of the text from the current line start becomes the
            // final line and the loop ends.
            if (nPos == text.length() - 1) {
                lines.addElement(text.substring(nLineStart));
                bWrapAround =
                        false;
            }
        } while (bWrapAround);


    }

    /**
     * Checks to see which key to use to scroll up or scroll down or return to
     * the previous screen
     * @param keyCode the key code of the pressed key
     */
    protected final void keyPressed(int keyCode) {
        // Game actions map UP and DOWN on any keypad layout.
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                if (scrollOffset > 0) {
                    // scrollStep is set by the first DOWN to the size of the first page and stays
                    // fixed; the offset is clamped at 0. With 16 lines on the first page, DOWN
                    // moves to 16 and UP from 16 goes back to 0.
                    scrollOffset -= scrollStep;
                    if (scrollOffset < 0) {
                        scrollOffset =
                                0;
                    }
                    repaint();
                }

                break;
            case Canvas.DOWN:
                if (lastVisibleLine < bodyLines.size() - 1) {
                    // DOWN jumps a page: the next page starts after the last fully drawn line.
                    scrollOffset =
                            lastVisibleLine + 1;
                    if (scrollStep == 0) {
                        scrollStep =
                                scrollOffset;
                    }
                    repaint();
                }

                break;
            case Canvas.RIGHT:
                break;
            case Canvas.LEFT:

                display.setCurrent(null);

                break;
        }
    }
}
