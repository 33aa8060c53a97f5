/*
 * Popup menu with a static registry of named styles, each holding fonts and colors plus dark and
 * light shades derived from a base color. A menu looks up its style when built, and addItem
 * accepts up to 8 items while tracking the width in characters and the largest number of
 * description lines. layout turns these into a centered pixel box and pre-renders the bevelled
 * frame into an offscreen image. paint draws that image, the selection bar, the item texts and the
 * selected item's description lines. The required order is registerStyle, then the constructor,
 * then addItem, then layout, then paint and key handling.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PopupMenu {

    /**
     * Items past this cap are dropped without notice by addItem.
     */
    private static final int MAX_ITEMS = 8;

    // --- Static style registry ---

    public static Hashtable popupStyles;

    public static final void registerStyle(BitmapFont titleFont, BitmapFont itemFont,
            BitmapFont valueFont, int baseColor, int fillColor,
            int selectColor, String key) {
        if (popupStyles == null) {
            popupStyles = new Hashtable();
        }
        PopupStyle entry = new PopupStyle();
        entry.titleFont = titleFont;
        entry.itemFont = itemFont;
        entry.valueFont = valueFont;
        entry.fillColor = fillColor;
        entry.selectColor = selectColor;
        entry.baseColor = baseColor;
        // Halves each channel: the shift moves bits across channel boundaries and the mask clears
        // them, so 0x01FF00 becomes 0x007F00.
        entry.darkColor = baseColor >>> 1 & 0x7f7f7f;
        int r = baseColor >>> 16 & 0xff;
        int g = baseColor >>> 8 & 0xff;
        int b = baseColor & 0xff;
        // Averages each channel with 255, so a red of 0x40 (64) becomes (64 + 255) / 2 = 159 =
        // 0x9F.
        entry.lightColor = (r + 0xff) / 2 << 16 | (g + 0xff) / 2 << 8 | (b + 0xff) / 2;
        popupStyles.put(key, entry);
    }

    // --- Instance fields ---

    public int textX;
    public int textY;
    public int centerX;
    public int width;
    public int height;
    public int originX;
    public int originY;
    public int rowHeight;
    public PopupStyle style;
    public int valueRowHeight;
    public int innerTop;
    public int maxLineCount;
    private int earlyKeyCode = -1;
    /**
     * The defaults differ, so value changes report true until handleKeyRepeat records a key id
     * equal to earlyKeyCode.
     */
    private int lastKey = -2;
    public int valueAreaHeight;
    public int valueWidth;
    public int minWidth;
    public int itemCount;
    public int titleHeight;
    public MenuItem[] items;
    public int selectedIndex;
    public String instanceTitle;
    public Image buffer;

    public PopupMenu(String styleKey, String title, int keyCode) {
        this(styleKey, title);
        // handleKey compares this code with the key id last passed to handleKeyRepeat.
        this.earlyKeyCode = keyCode;
    }

    public PopupMenu(String styleKey, String title) {
        items = new MenuItem[MAX_ITEMS];
        style = (PopupStyle) popupStyles.get(styleKey);
        if (style == null) {
            // style not found, prevent further use
            return;
        }

        itemCount = 0;
        maxLineCount = 0;
        // Width is counted in characters here; layout multiplies it by the font's charSpacing.
        minWidth = title == null ? 0 : title.length();
        instanceTitle = title;
    }

    public final void addItem(MenuItem item) {
        if (itemCount >= MAX_ITEMS) {
            return;
        }

        items[itemCount++] = item;

        // Track max value rows and min width
        if (item.lineCount > maxLineCount) {
            maxLineCount = item.lineCount;
        }

        // Estimates the row width in characters: state 0 adds 1, state 1 adds ": " plus the digits
        // of max, and states 2 and 3 add ": " plus 6. A "Level" item with a max of 10 gives 5 + 2
        // + 2 = 9.
        int estimatedWidth = item.label.length();
        switch (item.state) {
        case 0:
            estimatedWidth++;
            break;
        case 1:
            estimatedWidth += Integer.toString(item.max).length() + 2;
            break;
        case 2:
            estimatedWidth += 2 + 6;
            break;
        case 3:
            estimatedWidth += 2 + 6;
            break;
        }

        if (estimatedWidth > minWidth) {
            minWidth = estimatedWidth;
        }
    }

    public final void layout() {
        innerTop = style.itemFont.glyphHeight;
        int itemAdv = style.itemFont.charSpacing;
        // Each row is 2 pixels taller than the item font's glyphs.
        rowHeight = innerTop + 2;

        if (style.valueFont != null) {
            valueRowHeight = style.valueFont.glyphHeight + 1;
        }

        valueWidth = minWidth * itemAdv + 4;
        // With minWidth 9 and charSpacing 6, valueWidth is 58 and width is 68, so on a 176-pixel
        // screen originX is 54.
        this.width = valueWidth + 10;

        originX = (bluelava.getScreenWidth() - this.width) / 2;
        textX = originX + 5;
        centerX = bluelava.getScreenWidth() / 2;

        // The border adds 8 pixels. Three rows of height 10 give 38; two description lines of
        // height 8 add a value area of 18, for 56.
        height = itemCount * rowHeight + 7 + 1;
        if (maxLineCount > 0) {
            valueAreaHeight = maxLineCount * valueRowHeight + 2;
            height += valueAreaHeight;
        } else {
            height += 2;
            valueAreaHeight = 2;
        }

        originY = (bluelava.getScreenHeight() - height) / 2;
        // textY is set before the title shift below, so the item rows stay where they were
        // centered while the box grows upward by the title height.
        textY = originY + 4;

        if (instanceTitle != null) {
            titleHeight = style.titleFont.glyphHeight;
            height += titleHeight + 2;
            originY -= titleHeight + 2;
        } else {
            // Without a title, the text moves down 1 pixel and the box grows by 1.
            textY++;
            height++;
        }

        // The frame is drawn only here, so later style or title changes need another call to
        // layout.
        buffer = Image.createImage(this.width, height);
        drawFrame();
    }

    public final void drawFrame() {
        Graphics g = buffer.getGraphics();
        g.setColor(0, 0, 0);
        g.drawRect(0, 0, width - 1, height - 1);

        g.setColor(style.fillColor);
        g.fillRect(1, 1, width - 2, height - 2);

        int right = width - 2;
        int bottom = height - 2;
        // split is the y of the line between the item rows and the value area; separator is the y
        // of the line under the title.
        int split = height - valueAreaHeight - 2;
        int separator = instanceTitle != null ? titleHeight + 4 : 3;

        // Dark lines go on the outer right and bottom edges and light lines on the outer top and
        // left. The inner groove uses the opposite shades, so it looks sunken.
        g.setColor(style.darkColor);
        g.drawLine(right, 1, right, bottom);
        g.drawLine(1, bottom, right, bottom);
        g.drawLine(3, separator, right - 3, separator);
        g.drawLine(3, separator, 3, split);

        g.setColor(style.lightColor);
        g.drawLine(1, 1, 1, bottom);
        g.drawLine(1, 1, right, 1);
        g.drawLine(3, split, right - 2, split);
        g.drawLine(right - 2, separator, right - 2, split);

        g.setColor(style.baseColor);
        g.drawRect(2, 2, width - 5, height - 5);

        if (instanceTitle != null) {
            g.fillRect(2, 2, width - 4, titleHeight + 2);
            style.titleFont.drawText(g, instanceTitle, width / 2, 3, Graphics.HCENTER);
        }

        if (maxLineCount > 0) {
            // Fills the value area with the base color still set from the inner rectangle.
            g.fillRect(2, split + 1, width - 4, valueRowHeight * maxLineCount + 1);
        }
    }

    public final void paint(Graphics g) {
        // The clip is left set to the popup rectangle after paint returns.
        g.setClip(originX, originY, width, height);
        g.drawImage(buffer, originX, originY, Graphics.TOP | Graphics.LEFT);

        // Selection rectangle
        if (selectedIndex >= 0) {
            g.setColor(style.selectColor);
            // The bar spans valueWidth from textX, which is narrower than the frame by its border.
            g.fillRect(textX, textY + rowHeight * selectedIndex, valueWidth, rowHeight);
        }

        int y = textY + 1;

        for (int i = 0; i < itemCount; i++) {
            String displayText;
            // State 1 shows "label: value", state 2 shows YES or NO, state 3 shows the localized
            // on or off text, and any other state shows the label alone.
            switch (items[i].state) {
            case 1:
                String label = items[i].label;
                displayText = new StringBuffer().append(label).append(": ")
                        .append(Integer.toString(items[i].value)).toString();
                break;
            case 2:
                String label2 = items[i].label;
                if (items[i].value == 0) {
                    displayText = new StringBuffer().append(label2).append(": NO").toString();
                } else {
                    displayText = new StringBuffer().append(label2).append(": YES").toString();
                }
                break;
            case 3:
                String label3 = items[i].label;
                if (items[i].value == 0) {
                    displayText = new StringBuffer().append(label3).append(": ")
                            .append(GameStrings.texts[GameStrings.off]).toString();
                } else {
                    displayText = new StringBuffer().append(label3).append(": ")
                            .append(GameStrings.texts[GameStrings.on]).toString();
                }
                break;
            default:
                displayText = items[i].label;
                break;
            }

            style.itemFont.drawText(g, displayText, centerX, y, Graphics.HCENTER);
            y += rowHeight;
        }

        // Value area for selected item
        int lines = selectedIndex >= 0 ? items[selectedIndex].lineCount : 0;
        if (lines > 0) {
            y += 2;
            for (int i = 0; i < lines; i++) {
                style.valueFont.drawText(g, items[selectedIndex].lines[i], centerX, y, Graphics.HCENTER);
                y += valueRowHeight;
            }
        }
    }

    public final boolean handleKeyRepeat(int key, int keyId) {
        // Remembers the key id so that handleKey can report value changes from that key as not
        // handled.
        lastKey = keyId;
        return handleKey(key);
    }

    public final boolean handleKey(int key) {
        // A selectedIndex of -1 disables all key handling.
        if (selectedIndex < 0) {
            return false;
        }

        switch (key) {
        case 1: // UP
            if (selectedIndex > 0) {
                selectedIndex--;
                return true;
            }
            return false;
        case 2: // DOWN
            if (selectedIndex < itemCount - 1) {
                selectedIndex++;
                return true;
            }
            return false;
        case 3: // LEFT
            // LEFT and RIGHT change any item with a state above 0 and wrap around: with a min of 1
            // and a max of 10, LEFT at 1 gives 10.
            if (items[selectedIndex].state > 0) {
                int val = items[selectedIndex].value;
                if (val > items[selectedIndex].min) {
                    val--;
                } else {
                    val = items[selectedIndex].max;
                }
                items[selectedIndex].value = val;
                // The value has already changed, yet false is returned when the last repeated key
                // id matches the constructor's keyCode.
                return lastKey != earlyKeyCode;
            }
            return false;
        case 4: // RIGHT
            if (items[selectedIndex].state > 0) {
                int val = items[selectedIndex].value;
                if (val < items[selectedIndex].max) {
                    val++;
                } else {
                    val = items[selectedIndex].min;
                }
                items[selectedIndex].value = val;
                return lastKey != earlyKeyCode;
            }
            return false;
        case 5:
        case 22:
        case 24:
            // Keys 5, 22 and 24 only step forward, and only for items in states 2 and 3; numeric
            // items ignore them.
            if (items[selectedIndex].state > 1) {
                int val = items[selectedIndex].value;
                if (val < items[selectedIndex].max) {
                    val++;
                } else {
                    val = items[selectedIndex].min;
                }
                items[selectedIndex].value = val;
                return lastKey != earlyKeyCode;
            }
            return false;
        default:
            return false;
        }
    }

    public final int getSelectedId() {
        // Needs selectedIndex of 0 or more; after selectItemById(-1) this index is out of range.
        return items[selectedIndex].id;
    }

    public final int getItemValue(int id) {
        for (int i = 0; i < itemCount; i++) {
            if (items[i].id == id) {
                return items[i].value;
            }
        }
        // Returns -1 for an unknown id, which looks the same as a stored value of -1.
        return -1;
    }

    public final void selectItemById(int id) {
        if (id == -1) {
            // Clearing the selection hides the bar and the description lines and disables key
            // handling.
            selectedIndex = -1;
            return;
        }
        for (int i = 0; i < itemCount; i++) {
            if (items[i].id == id) {
                // There is no break, so with duplicate ids the last match is selected; an unknown
                // id leaves the selection as it was.
                selectedIndex = i;
            }
        }
    }
}
