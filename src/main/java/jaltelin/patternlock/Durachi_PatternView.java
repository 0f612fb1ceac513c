/*
 * Turns touches into a string of dot indices and draws that string back. onTouchEvent passes every
 * sampled point, historical points first, through addDotAt, which appends a dot when the point
 * falls near a cell centre. onDraw then draws segments between successive dots, a trailing line to
 * the finger while drawing, and the nine dot drawables. The pattern string is the only shared
 * state: touch code writes it, onDraw and the listener read it, and clearPattern resets it between
 * attempts.
 */
package jaltelin.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.utils.Durachi_Utils;

/**
 * The square 3x3 grid of dots, numbered 0..8 row by row, on which a pattern is drawn. When the
 * finger lifts, the listener gets the dots in the order they were joined, e.g. "0125".
 * The dots follow the chosen theme ("pattern_normal"/"pattern_active"), else the app's own art.
 */
public class Durachi_PatternView extends View {

    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    Drawable dotNormal, dotActive;
    Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds each dot index as a single digit from 0 to 8, at most once each, in the order the dots
     * were joined.
     */
    String pattern = "";
    boolean drawing;
    /**
     * Last finger position; it is used only for the trailing line while drawing is true.
     */
    float touchX, touchY;
    OnPatternListener listener;

    public Durachi_PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotNormal = Durachi_Utils.getBitmap(context, "pattern_normal");
        if (dotNormal == null) {
            dotNormal = context.getResources().getDrawable(R.drawable.pattern_normal);
        }
        dotActive = Durachi_Utils.getBitmap(context, "pattern_active");
        if (dotActive == null) {
            dotActive = context.getResources().getDrawable(R.drawable.pattern_active);
        }
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern = "";
        drawing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square because the cell maths uses the width alone, so the three rows must also
        // fit the height.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A new touch starts a fresh pattern and discards anything left from the previous attempt.
        if (action == MotionEvent.ACTION_DOWN) {
            pattern = "";
            drawing = true;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearPattern();
            return true;
        }
        // Historical samples are the moves batched between events. Checking them keeps a fast
        // swipe from skipping over a dot it passed.
        for (int i = 0; i < event.getHistorySize(); i++) {
            addDotAt(event.getHistoricalX(i), event.getHistoricalY(i));
        }
        addDotAt(event.getX(), event.getY());
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        if (action == MotionEvent.ACTION_UP) {
            drawing = false;
            // A tap that hit no dot leaves the pattern empty and is not reported.
            if (pattern.length() > 0 && listener != null) {
                listener.onPatternDetected(pattern);
            }
        }
        return true;
    }

    // A dot joins the pattern once, when the finger comes within 0.3 of a cell of its centre.
    void addDotAt(float x, float y) {
        // With a width of 300 the cell is 100. A touch at (150, 40) lands in column 1, row 0, with
        // dx 0 and dy -10, so 100 <= 0.09*100*100 = 900 and dot 1 joins.
        float cell = getWidth() / 3f;
        int col = (int) (x / cell), row = (int) (y / cell);
        // Negative coordinates are tested separately because the int cast truncates toward zero,
        // which would turn -0.5 into column 0.
        if (x < 0 || y < 0 || col > 2 || row > 2) {
            return;
        }
        float dx = x - (col + 0.5f) * cell, dy = y - (row + 0.5f) * cell;
        String dot = String.valueOf(row * 3 + col);
        // The distance is compared squared, which avoids a square root. Since every dot is one
        // digit, contains on the digit string is an exact membership test.
        if (dx * dx + dy * dy <= 0.09f * cell * cell && !pattern.contains(dot)) {
            pattern += dot;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 3f;
        for (int i = 1; i < pattern.length(); i++) {
            // Subtracting '0' gives the dot index. index % 3 is the column and index / 3 the row,
            // so dot 5 centres at (2.5, 1.5) cells.
            int from = pattern.charAt(i - 1) - '0', to = pattern.charAt(i) - '0';
            canvas.drawLine((from % 3 + 0.5f) * cell, (from / 3 + 0.5f) * cell,
                    (to % 3 + 0.5f) * cell, (to / 3 + 0.5f) * cell, linePaint);
        }
        if (drawing && pattern.length() > 0) {
            int last = pattern.charAt(pattern.length() - 1) - '0';
            canvas.drawLine((last % 3 + 0.5f) * cell, (last / 3 + 0.5f) * cell, touchX, touchY, linePaint);
        }
        // Dots are drawn after the lines so they sit on top, and each dot spans 0.4 of a cell.
        int radius = (int) (cell * 0.2f);
        for (int i = 0; i < 9; i++) {
            // '0' + i is an int, and indexOf(int) searches for that character, so this asks
            // whether digit i is in the pattern.
            Drawable dot = pattern.indexOf('0' + i) >= 0 ? dotActive : dotNormal;
            int cx = (int) ((i % 3 + 0.5f) * cell), cy = (int) ((i / 3 + 0.5f) * cell);
            dot.setBounds(cx - radius, cy - radius, cx + radius, cy + radius);
            dot.draw(canvas);
        }
    }
}
