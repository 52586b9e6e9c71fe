/*
 * Draws a solid card-coloured rectangle into an offscreen layer and erases the finger path from it
 * with a CLEAR stroke, so the views beneath show through. Touch down and touch move both extend
 * the path and mark the grid cells under the brush, and after each the listener gets clearedCells
 * / 400. reset() empties the path and the grid and enables touch again; the view never disables
 * itself, so the caller decides when scratching stops.
 */
package com.callenor.hindivideo.daily.freereward.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.callenor.hindivideo.daily.freereward.R;

import java.util.Arrays;

/**
 * A cover laid over the prize that the user's strokes scratch away. After each stroke the listener
 * hears the share of the cover, from 0 to 1, that the strokes have cleared so far, counted on a
 * GRID x GRID grid of cells.
 */
public class EarnScratchCardView extends View {

    public interface OnScratchListener {
        void onScratch(EarnScratchCardView scratchCard, float visibility);
    }

    /**
     * 400 cells in all; a finer grid gives a smoother fraction, but clear() scans every cell at
     * each sample point.
     */
    private static final int GRID = 20;

    private final Paint coverPaint = new Paint();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * cleared[i][j] is column i, row j; clearedCells counts the true entries, so the fraction
     * needs no rescan.
     */
    private final boolean[][] cleared = new boolean[GRID][GRID];
    private int clearedCells;
    /**
     * The previous touch point, so that a move clears along the segment from it.
     */
    private float lastX, lastY;
    private OnScratchListener onScratchListener;

    public EarnScratchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverPaint.setColor(getResources().getColor(R.color.card));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // A 32 dp brush, so the radius used in clear() is 16 dp in pixels.
        strokePaint.setStrokeWidth(32 * getResources().getDisplayMetrics().density);
        // CLEAR makes the pixels under the stroke transparent instead of painting over them.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setOnScratchListener(OnScratchListener onScratchListener) {
        this.onScratchListener = onScratchListener;
    }

    /**
     * Covers the card whole again and lets it take strokes.
     */
    public void reset() {
        path.reset();
        for (boolean[] row : cleared) {
            Arrays.fill(row, false);
        }
        clearedCells = 0;
        setEnabled(true);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without the layer, CLEAR would erase the pixels drawn beneath this view as well, not
        // just the cover.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), coverPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a zero size the cells would be zero-wide and the step count in clear() would divide
        // by zero, so touches are ignored until layout; returning false also lets a disabled card
        // pass touches on.
        if (!isEnabled() || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                // A tap with no move still clears the cells around its point.
                clear(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                clear(lastX, lastY, x, y);
                break;
            // Up, cancel and any other action are consumed but send no update.
            default:
                return true;
        }
        // Stored after clear(), so that clear() still sees the previous point.
        lastX = x;
        lastY = y;
        invalidate();
        if (onScratchListener != null) {
            // Example: 100 cleared cells give 100 / 400 = 0.25.
            onScratchListener.onScratch(this, (float) clearedCells / (GRID * GRID));
        }
        return true;
    }

    /**
     * Marks every cell whose centre the brush covers along the segment from (x0, y0) to (x1, y1).
     */
    private void clear(float x0, float y0, float x1, float y1) {
        // Example: a 400 x 200 view gives cells 20 pixels wide and 10 high.
        float cellWidth = (float) getWidth() / GRID, cellHeight = (float) getHeight() / GRID;
        float radius = strokePaint.getStrokeWidth() / 2;
        // Sample points lie at most half the smaller cell side apart, so no cell centre within the
        // brush is skipped: with 10-pixel cells, a 25-pixel move gives ceil(25 / 5) = 5 steps and
        // 6 points. A tap has length 0, gets 1 step and samples the same point twice.
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(x1 - x0, y1 - y0) / (Math.min(cellWidth, cellHeight) / 2)));
        for (int s = 0; s <= steps; s++) {
            float px = x0 + (x1 - x0) * s / steps, py = y0 + (y1 - y0) * s / steps;
            for (int i = 0; i < GRID; i++) {
                for (int j = 0; j < GRID; j++) {
                    // Cells already cleared are skipped, so each is counted once and the count
                    // never exceeds 400.
                    if (!cleared[i][j] && Math.hypot((i + 0.5f) * cellWidth - px, (j + 0.5f) * cellHeight - py) <= radius) {
                        cleared[i][j] = true;
                        clearedCells++;
                    }
                }
            }
        }
    }
}
