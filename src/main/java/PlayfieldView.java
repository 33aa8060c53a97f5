/*
 * Lays out and renders the playing screen: a centred board of 10 by 20 cells, the held piece to
 * the left with stats below it, and the next-piece queue to the right with the score below it.
 * setViewSize() picks the cell size, pre-renders 7 colours times 16 bevel variants of tiles plus
 * 16 outline images, then calls buildPanels(). buildPanels() paints the gradient, board frame and
 * labels into bluelava.backImage and sizes the off-screen panel images once. paintFrame() refills
 * each panel from backImage only when its dirty flag is set, blits every panel, and draws the
 * falling piece. The static instance lets refresh() rebuild the panels.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayfieldView {
  public int viewWidth;
  public int viewHeight;
  public int boardX;
  public int boardInset;
  public int boardY;
  public int boardImageWidth;
  public int boardPixelWidth;
  public int boardPixelHeight;
  public int offsetX;
  public int offsetY;
  public int bottomOffsetY;
  public int bottomBoxY;
  public int bottomCenterX;
  public int bottomTextY;
  public int bottomTextY2;
  public int sideX;
  public int sideCenterX;
  public int sideTextY;
  public int sideRowHeight;
  public int rightX;
  public int rightImageHeight;
  public int rightCenterX;
  public int rightY;
  /**
   * Shared by all instances and set only by setViewSize(). If no size from 3 to 12 fits, it keeps
   * its earlier value.
   */
  public static int cellSize;
  /**
   * The first index is one of the seven colours and the second is the 4-bit mask passed to
   * paintTile().
   */
  public static Image[][] tileImages = new Image[7][16];
  /**
   * Indexed by a 4-bit mask. A clear bit draws the red outline on that side: bit 0 left, bit 1
   * bottom, bit 2 right, bit 3 top (the edge named t is drawn on the cell's last row).
   */
  public static Image[] outlineImages = new Image[16];
  public Image leftPanelImage;
  public Image bottomPanelImage;
  public Image rightPanelImage;
  public Image centerPanelImage;
  public Image rightBottomImage;
  public boolean initialized;
  /**
   * Set by the constructor and cleared by releaseImages(). refresh() needs it to be non-null.
   */
  public static PlayfieldView instance;

  public PlayfieldView() {
    instance = this;
  }

  public final void releaseImages() {
    // Clears only the static images and instance. The panel images are instance fields and are
    // left alone.
    instance = null;
    int i;
    for (i = 0; i < 16; i++) {
      outlineImages[i] = null;
    }
    for (i = 0; i < 7; i++) {
      for (int j = 0; j < 16; j++) {
        tileImages[i][j] = null;
      }
    }
  }

  public final void setViewSize(int widthPx, int heightPx) {
    // Pick the largest cell size whose board and side panels fit the view
    int i;
    // Sizes are tried in ascending order, so the last fitting one wins. Each side needs 4 pixels
    // per cell plus 4, with minimums of 29 on the left and 41 on the right. For a 176 by 208 view,
    // size 9 needs 90+40+41=171 by 182 and fits, while size 10 needs 100+44+44=188 and fails, so
    // cellSize becomes 9.
    for (i = 3; i <= 12; i++) {
      int w = i * 10;
      int l = i * 4 + 4;
      if (l < 29) {
        l = 29;
      }
      int r = i * 4 + 4;
      if (r < 41) {
        r = 41;
      }
      if (w + l + r <= widthPx && i * 20 + 2 <= heightPx) {
        cellSize = i;
      }
    }

    // advanceBar() is called eleven times in all: twice here, once per colour, once before the
    // outlines and once before the panels.
    bluelava.advanceBar();
    bluelava.advanceBar();
    for (i = 0; i < 7; i++) {
      bluelava.advanceBar();
      int r;
      int g;
      int b;
      switch (i) {
        case 0:
          r = 85;
          g = 85;
          b = 255;
          break;
        case 1:
          r = 255;
          g = 128;
          b = 0;
          break;
        case 2:
          r = 0;
          g = 192;
          b = 0;
          break;
        case 3:
          r = 255;
          g = 0;
          b = 0;
          break;
        case 4:
          r = 0;
          g = 240;
          b = 240;
          break;
        case 5:
          r = 240;
          g = 240;
          b = 0;
          break;
        case 6:
          r = 252;
          g = 0;
          b = 252;
          break;
        default:
          g = 0;
          b = 0;
          r = 0;
          break;
      }
      for (int j = 0; j < 16; j++) {
        // Every colour gets all 16 mask variants, each cellSize pixels square.
        tileImages[i][j] = Image.createImage(cellSize, cellSize);
        paintTile(tileImages[i][j], r, g, b, j, cellSize);
      }
    }

    bluelava.advanceBar();
    for (i = 0; i < 16; i++) {
      outlineImages[i] = Image.createImage(cellSize, cellSize);
      boolean l = (i & 1) == 0;
      boolean t = (i & 2) == 0;
      boolean r = (i & 4) == 0;
      boolean b = (i & 8) == 0;
      Graphics g;
      (g = outlineImages[i].getGraphics()).setColor(0, 0, 0);
      g.fillRect(0, 0, cellSize, cellSize);
      g.setColor(255, 0, 0);
      // iA is the last pixel of the cell and iB the one before it, so lines drawn at iB leave the
      // outermost row or column black.
      int iA = cellSize - 1;
      int iB = cellSize - 2;
      if (l) {
        drawEdge(g, 0, 0, 0, t ? iB : iA);
      }
      if (t) {
        drawEdge(g, 0, iB, r ? iB : iA, iB);
      }
      if (r) {
        drawEdge(g, iB, 0, iB, t ? iB : iA);
      }
      if (b) {
        drawEdge(g, 0, 0, r ? iB : iA, 0);
      }
      // When two adjacent edges are both absent, these short stubs mark the shared corner instead.
      // For example, mask 15 draws no edges, only the pixel (0,0), the segment from iB to iA on
      // row 0, the segment from iB to iA on column 0, and a small L at (iB,iB).
      if (!b && !l) {
        drawEdge(g, 0, 0, 0, 0);
      }
      if (!b && !r) {
        drawEdge(g, iB, 0, iA, 0);
      }
      if (!t && !l) {
        drawEdge(g, 0, iB, 0, iA);
      }
      if (!t && !r) {
        drawEdge(g, iB, iB, iA, iB);
        drawEdge(g, iB, iB, iB, iA);
      }
    }
    // The view size is stored only after the images are built, but before buildPanels(), which
    // reads it.
    viewWidth = widthPx;
    viewHeight = heightPx;
    bluelava.advanceBar();
    buildPanels(1);
  }

  /**
   * Tile bits are ordered differently from outlineImages: bit 0 bl, 1 br, 2 tr, 3 tl. A clear bit
   * draws the bevel on that side.
   */
  public final void paintTile(Image img, int r, int g, int b, int mask, int size) {
    Graphics mid = img.getGraphics();
    // In screen coordinates, with y growing downward, bl controls column 0, tl row 0, br row iA
    // and tr column iA.
    boolean bl = (mask & 1) == 0;
    boolean br = (mask & 2) == 0;
    boolean tr = (mask & 4) == 0;
    boolean tl = (mask & 8) == 0;
    // The highlight is the base colour plus 120, capped at 255, and the shadow is the base colour
    // minus 120, floored at 0. For red (255,0,0) that gives a highlight of (255,120,120) and a
    // shadow of (135,0,0).
    int shadeR = r >= 135 ? 255 : r + 120;
    int shadeG = g >= 135 ? 255 : g + 120;
    int shadeB = b >= 135 ? 255 : b + 120;
    int deepR = r <= 120 ? 0 : r - 120;
    int deepG = g <= 120 ? 0 : g - 120;
    int deepB = b <= 120 ? 0 : b - 120;
    int iA = size - 1;
    int iB = size - 2;
    mid.setColor(r, g, b);
    mid.fillRect(0, 0, size, size);
    mid.setColor(shadeR, shadeG, shadeB);
    if (bl) {
      drawEdge(mid, 0, 0, 0, iA);
    }
    if (tl) {
      drawEdge(mid, 0, 0, iA, 0);
    }
    // Each lower or right edge is a black outer line with an inner shadow line one pixel in. The
    // inner line stops at iB when the other edge is also drawn, so the two meet without
    // overlapping.
    if (br) {
      mid.setColor(0, 0, 0);
      drawEdge(mid, 0, iA, iA, iA);
      mid.setColor(deepR, deepG, deepB);
      if (tr) {
        drawEdge(mid, 0, iB, iB, iB);
      } else {
        drawEdge(mid, 0, iB, iA, iB);
      }
    }
    if (tr) {
      mid.setColor(0, 0, 0);
      drawEdge(mid, iA, 0, iA, iA);
      mid.setColor(deepR, deepG, deepB);
      if (br) {
        drawEdge(mid, iB, 0, iB, iB);
      } else {
        drawEdge(mid, iB, 0, iB, iA);
      }
    }
    // Keeps pixel (0,0) highlighted even when neither the left edge nor the top edge drew it.
    if (!tl || !bl) {
      mid.setColor(shadeR, shadeG, shadeB);
      drawEdge(mid, 0, 0, 0, 0);
    }
    // Repaints pixel (0,iB) in the base colour where the left highlight and the bottom inner
    // shadow cross. The next block does the same at (iB,0).
    if (br && bl) {
      mid.setColor(r, g, b);
      drawEdge(mid, 0, iB, 0, iB);
    }
    if (tl && tr) {
      mid.setColor(r, g, b);
      drawEdge(mid, iB, 0, iB, 0);
    }
    // With both the bottom and the right edge absent, only a black corner pixel and a small shadow
    // L are drawn at the lower right.
    if (!br && !tr) {
      mid.setColor(0, 0, 0);
      drawEdge(mid, iA, iA, iA, iA);
      mid.setColor(deepR, deepG, deepB);
      drawEdge(mid, iB, iB, iA, iB);
      drawEdge(mid, iB, iB, iB, iA);
    }
  }

  public final void drawEdge(Graphics g, int x1, int y1, int x2, int y2) {
    // Both endpoints are also plotted as one-pixel lines, so a call with equal points marks a
    // single pixel.
    g.drawLine(x1, y1, x2, y2);
    g.drawLine(x1, y1, x1, y1);
    g.drawLine(x2, y2, x2, y2);
  }

  /**
   * Draws nothing until buildPanels() has created the panel images.
   */
  public final void paintFrame(Graphics gx, GameThread thread) {
    if (!initialized) {
      return;
    }
    Graphics gg;
    // The held-piece panel is repainted only when it was marked dirty. markHoldPanelClean() then
    // clears that trigger.
    if (thread.holdPanelDirty) {
      (gg = leftPanelImage.getGraphics()).drawImage(bluelava.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      if (thread.heldPiece != null && !thread.isPaused()) {
        PieceShape shape = thread.heldPiece.shape;
        int r = thread.heldPiece.rotation;
        shape.drawShadow(gg, offsetX + shape.offsetX(r), offsetY + shape.offsetY(r), r);
        shape.drawBlock(gg, shape.colorIndex, offsetX + shape.offsetX(r), offsetY + shape.offsetY(r), r);
      }
      thread.markHoldPanelClean();
    }
    gx.drawImage(leftPanelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    // One dirty flag refreshes both the stats panel and the score panel. Each panel is first
    // refilled by drawing backImage at its own negative offset, which copies the gradient and
    // labels lying under that panel's screen position.
    if (thread.scoreKeeper.isDirty()) {
      (gg = bottomPanelImage.getGraphics()).drawImage(bluelava.backImage, 0, -bottomOffsetY, Graphics.TOP | Graphics.LEFT);
      thread.scoreKeeper.paintStats(gg, bottomCenterX, bottomTextY - 2, bottomTextY2);
      (gg = rightBottomImage.getGraphics()).drawImage(bluelava.backImage, -rightX, -rightImageHeight, Graphics.TOP | Graphics.LEFT);
      thread.scoreKeeper.paintScore(gg, rightCenterX, rightY);
      thread.scoreKeeper.markClean();
    }
    // The panels are blitted every frame whether or not they were refilled.
    gx.drawImage(bottomPanelImage, 0, bottomOffsetY, Graphics.TOP | Graphics.LEFT);
    gx.drawImage(rightBottomImage, rightX, rightImageHeight, Graphics.TOP | Graphics.LEFT);
    if (thread.board.needsRedraw) {
      (gg = centerPanelImage.getGraphics()).drawImage(bluelava.backImage, -boardX, 0, Graphics.TOP | Graphics.LEFT);
      thread.board.draw(gg, boardInset, boardY, cellSize);
    }
    gx.drawImage(centerPanelImage, boardX, 0, Graphics.TOP | Graphics.LEFT);
    if (thread.pieceBag.needsRedraw) {
      (gg = rightPanelImage.getGraphics()).drawImage(bluelava.backImage, -sideX, 0, Graphics.TOP | Graphics.LEFT);
      thread.pieceBag.drawQueue(gg, sideCenterX, sideTextY, sideRowHeight);
    }
    gx.drawImage(rightPanelImage, sideX, 0, Graphics.TOP | Graphics.LEFT);
    if (thread.currentPiece != null && !thread.isPaused()) {
      // The clip limits the falling piece to the board interior and is still set on gx when the
      // method returns.
      gx.setClip(boardX + boardInset, boardY, boardPixelWidth, boardPixelHeight);
      thread.currentPiece.drawPiece(gx, boardX + boardInset, boardY, cellSize);
    }
  }

  public static final void refresh(int colorSeed) {
    // Throws a NullPointerException after releaseImages(), because instance is then null.
    instance.buildPanels(colorSeed);
  }

  public final void buildPanels(int nv) {
    Graphics g = bluelava.backImage.getGraphics();
    // Every call repaints the gradient and all labels into backImage. The layout fields are
    // computed only while each panel image is still null, in practice on the first call, so
    // refresh() reuses the first layout.
    GfxUtil.drawGradientImage(bluelava.backImage, nv);
    String text;
    int leftPanelHeight;
    if (centerPanelImage == null) {
      boardPixelWidth = cellSize * 10;
      boardPixelHeight = cellSize * 20;
      boardImageWidth = boardPixelWidth + 3;
      // With cellSize 9 in a 176 by 208 view, the board is 90 by 180 pixels and boardImageWidth is
      // 93. That gives boardX = 83/2 - 3 = 38 and boardY = 14.
      boardX = (viewWidth - boardImageWidth) / 2 - 3;
      boardInset = 2;
      boardY = (viewHeight - boardPixelHeight) / 2;
      centerPanelImage = Image.createImage(boardImageWidth, viewHeight);
    }
    g.setColor(0, 0, 0);
    // The black board well and its cyan frame are painted into backImage, so they appear only
    // through the centre panel's copy at -boardX.
    g.fillRect(boardX + boardInset - 1, boardY, boardPixelWidth + 1, boardPixelHeight);
    g.setColor(0, 200, 255);
    g.drawRect(boardX + boardInset - 2, boardY - 1, boardPixelWidth + 2, boardPixelHeight + 1);
    if (leftPanelImage == null) {
      int leftPanelWidth;
      offsetX = (leftPanelWidth = boardX) / 2;
      // In the example, the left panel is 38 by 59 (14+7+36+2) pixels, and the held piece is
      // anchored at (19, 41).
      offsetY = ((leftPanelHeight = boardY + 7 + cellSize * 4 + 2) - cellSize * 2);
      leftPanelImage = Image.createImage(leftPanelWidth, leftPanelHeight);
    }
    text = GameStrings.texts[GameStrings.hold];
    GfxUtil.labelFont.drawText(g, text, 2, boardY - 1 - 16, 0);
    if (bottomPanelImage == null) {
      int bottomPanelWidth = leftPanelImage.getWidth();
      bottomOffsetY = leftPanelImage.getHeight();
      bottomCenterX = bottomPanelWidth / 2;
      // leftPanelHeight is reused here for the stats panel's height. In the example that is
      // 208-59=149, with text rows at 105 and 122 inside the panel.
      leftPanelHeight = viewHeight - bottomOffsetY;
      bottomBoxY = boardY + boardPixelHeight - 38 - bottomOffsetY;
      bottomTextY = bottomBoxY + 8;
      bottomTextY2 = bottomBoxY + 25;
      bottomPanelImage = Image.createImage(bottomPanelWidth, leftPanelHeight);
    }
    // Mode 0 labels the first stat row as the level, and any other mode labels it as the time.
    if (GameScreen.gameMode == 0) {
      text = GameStrings.texts[GameStrings.levelShort];
    } else {
      text = GameStrings.texts[GameStrings.time];
    }
    GfxUtil.labelFont.drawText(g, text, bottomCenterX, bottomOffsetY + bottomTextY - 8, 1);
    text = GameStrings.texts[GameStrings.linesToGo];
    GfxUtil.labelFont.drawText(g, text, bottomCenterX, bottomOffsetY + bottomTextY2 - 8 + 2, 1);
    if (rightPanelImage == null) {
      sideX = boardX + boardImageWidth;
      int rightPanelWidth = viewWidth - sideX;
      sideCenterX = rightPanelWidth / 2;
      sideTextY = boardY + 7 + 4 + cellSize;
      sideRowHeight = cellSize * 2 + 3;
      // The queue panel holds a label area plus four rows. In the example it starts at x 131 and
      // is 45 by 118 (34+4*21) pixels.
      int rightPanelHeight = sideTextY + sideRowHeight * 4;
      rightPanelImage = Image.createImage(rightPanelWidth, rightPanelHeight);
    }
    text = GameStrings.texts[GameStrings.next];
    GfxUtil.labelFont.drawText(g, text, bluelava.getScreenWidth() - 5, boardY - 1 - 16, 2);
    if (rightBottomImage == null) {
      int rightBottomWidth = rightPanelImage.getWidth();
      rightX = sideX;
      rightImageHeight = rightPanelImage.getHeight();
      leftPanelHeight = viewHeight - rightImageHeight;
      rightCenterX = rightBottomWidth / 2;
      // This places the score text at the same screen row as the lines-to-go text. In the example
      // that is 118+63 = 59+122 = 181.
      rightY = bottomOffsetY + bottomTextY2 - rightImageHeight;
      rightBottomImage = Image.createImage(rightBottomWidth, leftPanelHeight);
    }
    text = GameStrings.texts[GameStrings.score];
    GfxUtil.labelFont.drawText(g, text, rightX + rightCenterX, rightImageHeight + rightY - 8 + 2, 1);
    // paintFrame() stays a no-op until this flag is set.
    initialized = true;
  }
}
