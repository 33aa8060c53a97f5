/*
 * Static drawing helpers that share three bitmap fonts. drawGradient fills a surface with a
 * per-row color gradient and overlays a grid of randomly drawn squares. Each of the three result
 * methods repaints that gradient into bluelava.backImage, then writes a title, a row title and
 * stacked label and value pairs into it.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GfxUtil
{

    /**
     * Created lazily by drawGradient and nulled at its end, so each call starts a fresh generator.
     */
    public static Random random;
    public static BitmapFont labelFont;
    public static BitmapFont valueFont;
    public static BitmapFont menuFont;

    /**
     * Draws through the image's own Graphics, which MIDP allows only for mutable images.
     */
    public static final void drawGradientImage(Image image, int variant)
    {
        Graphics g = image.getGraphics();
        drawGradient(g, image.getWidth(), image.getHeight(), variant);
    }

    public static final void drawGradient(Graphics g, int width, int height, int variant)
    {
        int dither = 0;
        if(random == null)
            random = new Random();
        // The variant is lowered by one and clamped, so -1, 0 and 1 all give palette 0, and
        // palettes repeat every five. Variant 3 gives palette 2: top red 16, top blue 24, bottom
        // red 102, bottom blue 153.
        if(--variant < 0)
            variant = 0;
        int topR = (variant % 5) * 8;
        int topB = 40 - (variant % 5) * 8;
        int bottomR = (variant % 5) * 51;
        int bottomB = 255 - (variant % 5) * 51;
        // The square color starts at about four fifths of the bottom color. A bottom red of 102
        // gives strip 20 and a start red of 82.
        int strip = bottomR / 5;
        int ditherR = bottomR - strip;
        int ditherG = 0;
        strip = bottomB / 5;
        int ditherB = bottomB - strip;
        // One eleventh of the height serves as both the row and the column pitch of the square
        // grid.
        int bandHeight = height / 11;
        // Per-row color step in 16.16 fixed point. Subtraction binds tighter than the shift, so
        // this is (bottomR - topR) << 16, then divided by the height.
        int bandStep = bottomR - topR << 16;
        bandStep /= height;
        int bandBlueStep = bottomB - topB << 16;
        bandBlueStep /= height;
        int cr = topR << 16;
        int cb = topB << 16;
        int y = 0;
        // One full-width line per row, colored by the integer parts of the accumulators.
        do
        {
            if(y >= height)
                break;
            g.setColor(cr >> 16, 0, cb >> 16);
            g.drawLine(0, y, width, y);
            cr += bandStep;
            cb += bandBlueStep;
            y++;
        } while(true);
        // Thirteen grid rows (j 0 to 12) move from the start color to the bottom color over 12
        // steps, with green rising by 5 per row (0x50000 in 16.16). Each channel is clamped to
        // 0..255.
        int dotStep = (bottomR - ditherR << 16) / 12;
        int dotGreenStep = 0x50000;
        int dotBlueStep = (bottomB - ditherB << 16) / 12;
        int dr = ditherR << 16;
        int dg = ditherG << 16;
        int db = ditherB << 16;
        int cellH = bandHeight - 2;
        int row = 1;
        int j = 0;
        do
        {
            if(j > 12)
                break;
            g.setColor(dr >> 16, dg >> 16, db >> 16);
            dr += dotStep;
            if(dr > 0xff0000)
                dr = 0xff0000;
            else
            if(dr < 0)
                dr = 0;
            dg += dotGreenStep;
            if(dg > 0xff0000)
                dg = 0xff0000;
            else
            if(dg < 0)
                dg = 0;
            db += dotBlueStep;
            if(db > 0xff0000)
                db = 0xff0000;
            else
            if(db < 0)
                db = 0;
            dither = 1;
            int col = 0;
            do
            {
                // A cell is filled only when nextInt() is positive, about half the time. It is
                // bandHeight - 2 pixels wide, leaving a 2 pixel gap; columns start at x 1 and
                // advance by bandHeight.
                if(col > width / bandHeight)
                    break;
                if(random.nextInt() > 0)
                    g.fillRect(dither, row, cellH, cellH);
                dither += bandHeight;
                col++;
            } while(true);
            row += bandHeight;
            j++;
        } while(true);
        random = null;
    }

    /**
     * Deciseconds are shown as seconds with one decimal, so 1234 becomes 123.4. Titles sit at y 3
     * and 16. The content block starts at (height - 40) / 2 + 6, each label 8 pixels above its
     * value and 14 pixels between pairs.
     */
    public static final void drawTimeResult(String rowTitle, int score, int deciseconds)
    {
        drawGradientImage(bluelava.backImage, 1);
        Image img = bluelava.backImage;
        Graphics g = img.getGraphics();
        int w = bluelava.getScreenWidth();
        int contentY = (bluelava.getScreenHeight() - 40) / 2;
        contentY += 6;
        int cx = w / 2;
        String text;
        int y;
        valueFont.drawText(g, GameStrings.texts[GameStrings.sprintName], cx, 3, 1);
        valueFont.drawText(g, rowTitle, cx, 16, 1);
        text = GameStrings.texts[GameStrings.time];
        y = contentY;
        labelFont.drawText(g, text, cx, y, 1);
        contentY += 8;
        text = (new StringBuffer()).append(Integer.toString(deciseconds / 10)).append(".").append(Integer.toString(deciseconds % 10)).toString();
        y = contentY;
        valueFont.drawText(g, text, cx, y, 1);
        contentY += 14;
        text = GameStrings.texts[GameStrings.score];
        y = contentY;
        labelFont.drawText(g, text, cx, y, 1);
        contentY += 8;
        text = Integer.toString(score);
        y = contentY;
        valueFont.drawText(g, text, cx, y, 1);
    }

    /**
     * Same layout as drawTimeResult, but level and lines share a row at a quarter and three
     * quarters of the width. On a 176 pixel screen cx is 88, so the columns sit at 44 and 132.
     */
    public static final void drawRecordSummary(String rowTitle, int score, int level, int lines)
    {
        drawGradientImage(bluelava.backImage, 1);
        Graphics g = bluelava.backImage.getGraphics();
        int w = bluelava.getScreenWidth();
        int h = bluelava.getScreenHeight();
        int y = (h - 40) / 2;
        y += 6;
        int cx = w / 2;
        int halfCx = cx / 2;
        int y0 = y;
        valueFont.drawText(g, GameStrings.texts[GameStrings.timedName], cx, 3, 1);
        valueFont.drawText(g, rowTitle, cx, 16, 1);
        String text = GameStrings.texts[GameStrings.score];
        y = y0;
        labelFont.drawText(g, text, cx, y, 1);
        int y1 = y0 + 8;
        text = Integer.toString(score);
        y = y1;
        valueFont.drawText(g, text, cx, y, 1);
        int y2 = y1 + 14;
        text = GameStrings.texts[GameStrings.level];
        y = y2;
        labelFont.drawText(g, text, halfCx, y, 1);
        text = GameStrings.texts[GameStrings.lines];
        y = y2;
        labelFont.drawText(g, text, cx + halfCx, y, 1);
        int y3 = y2 + 8;
        text = Integer.toString(level);
        y = y3;
        valueFont.drawText(g, text, halfCx, y, 1);
        text = Integer.toString(lines);
        y = y3;
        valueFont.drawText(g, text, cx + halfCx, y, 1);
    }

    /**
     * Score is centered, then level and lines, then speed bonus with a % sign and rank, all in the
     * quarter-width columns. The block starts at (height - 62) / 2 + 6.
     */
    public static final void drawEndStats(String rowTitle, int score, int level, int lines, int speedBonus, int rank)
    {
        drawGradientImage(bluelava.backImage, 1);
        Image img = bluelava.backImage;
        Graphics g = img.getGraphics();
        int w = bluelava.getScreenWidth();
        int contentY = (bluelava.getScreenHeight() - 62) / 2;
        contentY += 6;
        int cx = w / 2;
        int halfCx = cx / 2;
        int y = contentY;
        valueFont.drawText(g, GameStrings.texts[GameStrings.endlessName], cx, 3, 1);
        valueFont.drawText(g, rowTitle, cx, 16, 1);
        String text = GameStrings.texts[GameStrings.score];
        y = contentY;
        labelFont.drawText(g, text, cx, y, 1);
        contentY = y + 8;
        text = Integer.toString(score);
        y = contentY;
        valueFont.drawText(g, text, cx, y, 1);
        contentY += 14;
        text = GameStrings.texts[GameStrings.level];
        y = contentY;
        labelFont.drawText(g, text, halfCx, y, 1);
        text = GameStrings.texts[GameStrings.lines];
        y = contentY;
        labelFont.drawText(g, text, cx + halfCx, y, 1);
        contentY += 8;
        text = Integer.toString(level);
        y = contentY;
        valueFont.drawText(g, text, halfCx, y, 1);
        text = Integer.toString(lines);
        y = contentY;
        valueFont.drawText(g, text, cx + halfCx, y, 1);
        contentY += 14;
        text = GameStrings.texts[GameStrings.speedBonus];
        y = contentY;
        labelFont.drawText(g, text, halfCx, y, 1);
        text = GameStrings.texts[GameStrings.rank];
        y = contentY;
        labelFont.drawText(g, text, cx + halfCx, y, 1);
        contentY += 8;
        text = (new StringBuffer()).append(Integer.toString(speedBonus)).append("%").toString();
        y = contentY;
        valueFont.drawText(g, text, halfCx, y, 1);
        text = Integer.toString(rank);
        y = contentY;
        valueFont.drawText(g, text, cx + halfCx, y, 1);
    }

}
