/*
 * Draws strings from two bitmap sources. The first is a glyph strip loaded from a font resource,
 * where each character fills a fixed glyphWidth cell counted from firstChar. The second, available
 * only for three resource paths, is a sprite image holding the characters listed in upperCodes and
 * lowerCodes, in cells of varying width. drawText reads the metrics and images that the
 * constructor fills in. It makes two passes over the upper-cased text: the first totals extra
 * width to place the anchor, and the second clips and draws each glyph, then restores the caller's
 * clip.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    public int glyphWidth;
    public int glyphHeight;
    public int charSpacing;
    public int ascent;
    public int firstChar;
    public Image glyphSheet;
    public Image fontImage;
    public int cellWidthA;
    public int cellWidthB;
    public int cellWidthC;
    public int spaceWidth;
    public int cellHeight;

    /**
     * Codes are matched by position: entry k in either array selects sprite cell k. Both arrays
     * must therefore keep the same length and the same order as the cells in fontImage.
     */
    public int[] upperCodes = {
            1040, 1042, 1043, 1045, 1025, 1047, 1050, 1052, 1053, 1054,
            1055, 1056, 1057, 1058, 1059, 1061, 1062, 1063, 1068,
            1041, 1048, 1049, 1051, 1066, 1069, 1071,
            1044, 1046, 1060, 1064, 1065, 1070, 1067
    };
    public int[] lowerCodes = {
            1072, 1074, 1075, 1077, 1105, 1079, 1082, 1084, 1085, 1086,
            1087, 1088, 1089, 1090, 1091, 1093, 1094, 1095, 1100,
            1073, 1080, 1081, 1083, 1098, 1101, 1103,
            1076, 1078, 1092, 1096, 1097, 1102, 1099
    };

    /**
     * Reads a header of two marker bytes, five signed metric bytes and a signed 16-bit length,
     * then that many bytes of image data for glyphSheet. A wrong marker byte or an IOException
     * returns early, leaving every field not yet set at its default.
     */
    public BitmapFont(String resourcePath) {
        try {
            int dataLength;

            DataInputStream dos = new DataInputStream(getClass().getResourceAsStream(resourcePath));

            if (dos.readUnsignedByte() != 'F') return;
            if (dos.readUnsignedByte() != '1') return;

            firstChar = dos.readByte();
            glyphWidth = dos.readByte();
            glyphHeight = dos.readByte();
            charSpacing = dos.readByte();
            ascent = dos.readByte();

            dataLength = dos.readShort();
            byte[] buff = new byte[dataLength];

            int bytesRead = 0;
            // read may return fewer bytes than requested, so the loop keeps reading until the
            // buffer is full.
            while (bytesRead < dataLength) {
                int result = dos.read(buff, bytesRead, dataLength - bytesRead);
                bytesRead += result;
            }

            glyphSheet = Image.createImage(buff, 0, dataLength);
            dos.close();

            // Only the three paths below get a sprite image and cell widths. Any other font leaves
            // fontImage null and all cell widths at 0.
            fontImage = null;

            if (resourcePath.equals("/a3.fnt")) {
                fontImage = Image.createImage("/sp_a3.png");
                cellWidthA = 5;
                cellWidthB = 6;
                cellWidthC = 7;
                spaceWidth = 8;
                cellHeight = 10;
            } else if (resourcePath.equals("/a5.fnt")) {
                fontImage = Image.createImage("/sp_a5.png");
                cellWidthA = 7;
                cellWidthB = 7;
                cellWidthC = 9;
                spaceWidth = 9;
                cellHeight = 10;
            } else if (resourcePath.equals("/a8.fnt")) {
                fontImage = Image.createImage("/sp_a8y.png");
                cellWidthA = 10;
                cellWidthB = 11;
                cellWidthC = 12;
                spaceWidth = 13;
                cellHeight = 13;
            }
        } catch (IOException err) {
        }
    }

    public void drawText(Graphics g, String text, int x, int y, int anchor)
    {
        boolean imageGlyph = true;
        int glyphBaseY = 0;

        // Text is upper-cased before lookup. The caller's clip is saved first because every glyph
        // draw replaces it.
        text = text.toUpperCase();
        int prevClipX = g.getClipX();
        int prevClipY = g.getClipY();
        int prevClipW = g.getClipWidth();
        int prevClipH = g.getClipHeight();
        int srcX = 0, srcW = 0, srcH = 0;
        int totalAdvance = 0;

        int textLen = text.length();
        // The first pass only measures. For each sprite glyph, totalAdvance adds how much its cell
        // width differs from glyphWidth, because the width formula below counts every character as
        // charSpacing.
        for (int i = 0; i < textLen; i++) {
            char upper = text.charAt(i);
            imageGlyph = true;
            for (int k = 0; k < upperCodes.length; k++) {
                if (upperCodes[k] == upper || lowerCodes[k] == text.charAt(i)) {
                    imageGlyph = false;
                    int glyphIndex = k;
                    // the sprite sheet holds three groups of glyphs with different cell widths, then one more glyph
                    if (glyphIndex >= 0 && glyphIndex < 19) {
                        srcW = cellWidthA;
                        srcX = glyphIndex * srcW;
                        srcH = cellHeight;
                    } else if (glyphIndex >= 19 && glyphIndex < 26) {
                        srcW = cellWidthB;
                        // With the a3 widths of 5, 6, 7 and 8, index 20 starts at 19*5 + 1*6 = 101
                        // and is 6 px wide.
                        srcX = 19 * cellWidthA + (glyphIndex % 19) * srcW;
                        srcH = cellHeight;
                    } else if (glyphIndex >= 26 && glyphIndex < 32) {
                        srcW = cellWidthC;
                        srcX = 19 * cellWidthA + 7 * cellWidthB + (glyphIndex % 26) * srcW;
                        srcH = cellHeight;
                    } else if (glyphIndex == 32) {
                        // Index 32 sits after all 32 earlier cells. For a3 it starts at 95 + 42 +
                        // 42 = 179.
                        srcX = 19 * cellWidthA + 7 * cellWidthB + 6 * cellWidthC;
                        srcW = spaceWidth;
                        srcH = cellHeight;
                    }

                    glyphBaseY = y;
                    totalAdvance += srcW - this.glyphWidth;
                    break;
                }
            }
        }

        // Anchor 1 centres the text, anchor 2 right-aligns it, and any other value leaves x as the
        // left edge. For example, four strip characters with charSpacing 6 and anchor 1 shift x
        // left by 12.
        switch (anchor) {
            case 1:
                x -= (textLen * charSpacing + totalAdvance) / 2;
                break;
            case 2:
                x -= textLen * charSpacing + totalAdvance;
                break;
        }

        // The second pass repeats the same lookup to find each glyph's source cell, then draws it.
        for (int i = 0; i < textLen; i++) {
            imageGlyph = true;
            char upper = text.charAt(i);
            for (int k = 0; k < upperCodes.length; k++) {
                if (upperCodes[k] == upper || lowerCodes[k] == text.charAt(i)) {
                    imageGlyph = false;
                    int glyphIndex = k;
                    if (glyphIndex >= 0 && glyphIndex < 19) {
                        srcW = cellWidthA;
                        srcX = glyphIndex * srcW;
                        srcH = cellHeight;
                    } else if (glyphIndex >= 19 && glyphIndex < 26) {
                        srcW = cellWidthB;
                        srcX = 19 * cellWidthA + (glyphIndex % 19) * srcW;
                        srcH = cellHeight;
                    } else if (glyphIndex >= 26 && glyphIndex < 32) {
                        srcW = cellWidthC;
                        srcX = 19 * cellWidthA + 7 * cellWidthB + (glyphIndex % 26) * srcW;
                        srcH = cellHeight;
                    } else if (glyphIndex == 32) {
                        srcX = 19 * cellWidthA + 7 * cellWidthB + 6 * cellWidthC;
                        srcW = spaceWidth;
                        srcH = cellHeight;
                    }
                    glyphBaseY = y;
                    break;
                }
            }

            if (imageGlyph) {
                upper = text.charAt(i);
                // Codes of 191 or above are lowered by 100 before indexing the strip. Codes below
                // firstChar draw nothing but still advance x.
                if (upper >= 191) upper -= 100;
                int idx = upper - this.firstChar;
                if (idx >= 0) {
                    // Clipping to one cell and shifting the strip left by idx*glyphWidth shows
                    // only that glyph. For example, idx 3 with glyphWidth 6 draws the strip at x -
                    // 18.
                    g.setClip(x, y, this.glyphWidth, this.glyphHeight);
                    g.drawImage(this.glyphSheet, x - idx * this.glyphWidth, y, Graphics.TOP | Graphics.LEFT);
                }
                x += this.charSpacing;
            } else {
                g.setClip(x, glyphBaseY, srcW, srcH);
                g.drawImage(fontImage, x - srcX, glyphBaseY, Graphics.TOP | Graphics.LEFT);
                // Sprite glyphs advance one pixel less than their cell width, so neighbouring
                // glyphs overlap by one column.
                x += srcW - 1;
            }
        }

        // Puts back the clip saved on entry, so the caller's later drawing is unaffected.
        g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
    }
}
