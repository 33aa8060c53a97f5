/**
 * Fonts and colours of a popup menu, registered under a name by PopupMenu.registerStyle.
 */
public final class PopupStyle {
    public BitmapFont titleFont;
    public BitmapFont itemFont;
    public BitmapFont valueFont;
    /**
     * The five colours are plain ints and stay 0 until set.
     */
    public int baseColor;
    public int fillColor;
    public int selectColor;
    public int darkColor;
    public int lightColor;
}
