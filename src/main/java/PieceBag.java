/*
 * Feeds pieces from a seven-shape bag through a preview queue of four. PieceFactory keeps one
 * instance of each shape and hands them out in random order without repeats until its bag is
 * empty, then refills it. initQueue fills the queue; each nextPiece wraps the queue head in a
 * FallingPiece and appends a fresh draw, so the queue stays at four.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PieceBag
{
    private final class PieceFactory
    {

        private void refillBag()
        {
            for(int i = 0; i < 7; i++)
                bag.addElement(shapes[i]);

        }

        public final void initShapes()
        {
            shapes[0] = new TPiece();
            shapes[1] = new JPiece();
            shapes[2] = new SPiece();
            shapes[3] = new LPiece();
            shapes[4] = new ZPiece();
            shapes[5] = new IPiece();
            shapes[6] = new OPiece();
        }

        /**
         * The seed is made non-negative and reduced modulo the remaining count, so seed -17 with 5
         * shapes left picks index 2.
         */
        public final PieceShape takeShape(int seed)
        {
            int remaining = bag.size();
            if(remaining == 0)
            {
                refillBag();
                remaining = bag.size();
            }
            if(seed < 0)
                seed = -seed;
            int index = seed % remaining;
            PieceShape shape = (PieceShape)bag.elementAt(index);
            bag.removeElementAt(index);
            return shape;
        }

        private Vector bag;
        public PieceShape shapes[];

        private PieceFactory()
        {
            bag = new Vector(7);
            shapes = new PieceShape[7];
        }

    }


    public Random random;
    public PieceFactory pieceFactory;
    public Vector upcoming;
    public boolean needsRedraw;
    public boolean hidden;
    public boolean queueEmpty;

    public PieceBag()
    {
        random = new Random();
        pieceFactory = new PieceFactory();
        upcoming = new Vector(4);
        hidden = false;
        markDirty();
        queueEmpty = true;
    }

    /**
     * Must run before nextPiece or drawQueue: it creates the shapes that refillBag copies and
     * fills the four queue slots.
     */
    public final void initQueue()
    {
        pieceFactory.initShapes();
        for(int i = 0; i < 4; i++)
            upcoming.addElement(pieceFactory.takeShape(random.nextInt()));

        markDirty();
        queueEmpty = false;
    }

    public final void drawQueue(Graphics g, int x, int y, int spacing)
    {
        // The dirty flag is cleared even when nothing is drawn, whether hidden or before
        // initQueue.
        clearDirty();
        if(hidden || queueEmpty)
            return;
        int py = y;
        for(int i = 0; i < 4; i++)
        {
            PieceShape next = (PieceShape)upcoming.elementAt(i);
            int px = x;
            // Each preview is drawn at its rotation-0 offset, shadow first and block on top,
            // spacing pixels below the previous one.
            next.drawShadow(g, px + next.offsetX(0), py + next.offsetY(0), 0);
            next.drawBlock(g, next.colorIndex, px + next.offsetX(0), py + next.offsetY(0), 0);
            py += spacing;
        }

    }

    public final FallingPiece nextPiece(Board board)
    {
        PieceShape next = (PieceShape)upcoming.elementAt(0);
        upcoming.removeElementAt(0);
        int seed = random.nextInt();
        PieceShape newPiece = pieceFactory.takeShape(seed);
        upcoming.addElement(newPiece);
        markDirty();
        return new FallingPiece(next, board);
    }

    public final void markDirty()
    {
        needsRedraw = true;
    }

    public final void clearDirty()
    {
        needsRedraw = false;
    }

    public final void setHidden(boolean hidden)
    {
        this.hidden = hidden;
        // Sets needsRedraw so the change of visibility is flagged for drawing.
        markDirty();
    }
}
