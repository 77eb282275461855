// Small working replacement for the scratch card library's layout (not served): a plain cover over
// its child, made of a grid of cells; while scratching is enabled, each touch uncovers the cells
// under a brush around it and shows what lies under them. The listener hears of every whole
// percent uncovered, one at a time.
package in.codeshuffle.scratchcardlayout.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.Arrays;

import in.codeshuffle.scratchcardlayout.listener.ScratchListener;

/**
 * Covers its child with flat grey cells on a 20 by 20 grid, and touches uncover the cells whose
 * centres lie within a 24 dp brush. Its XML attributes go only to FrameLayout, so scratch settings
 * given in a layout, such as the library's cover drawable, brush width and reveal percent, have no
 * effect here.
 */
public class ScratchCardLayout extends FrameLayout {
    private static final int GRID = 20;
    private static final float BRUSH_RADIUS_DP = 24;
    private final boolean[] uncovered = new boolean[GRID * GRID];
    private final Paint cover = new Paint();
    private int uncoveredCount;
    private int percent;
    private boolean scratchEnabled = true;
    private boolean started;
    private ScratchListener scratchListener;

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.parseColor("#9E9E9E"));
    }

    public void setScratchListener(ScratchListener scratchListener) {
        this.scratchListener = scratchListener;
    }

    public void setScratchEnabled(boolean scratchEnabled) {
        this.scratchEnabled = scratchEnabled;
    }

    public void resetScratch() {
        Arrays.fill(uncovered, false);
        uncoveredCount = 0;
        percent = 0;
        started = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratchEnabled) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (!started) {
                started = true;
                scratchListener.onScratchStarted();
            }
            scratch(event.getX(), event.getY());
        }
        return true;
    }

    private void scratch(float x, float y) {
        float cellWidth = getWidth() / (float) GRID, cellHeight = getHeight() / (float) GRID;
        float radius = BRUSH_RADIUS_DP * getResources().getDisplayMetrics().density;
        for (int i = 0; i < uncovered.length && scratchEnabled; i++) {
            float dx = (i % GRID + 0.5f) * cellWidth - x, dy = (i / GRID + 0.5f) * cellHeight - y;
            if (uncovered[i] || dx * dx + dy * dy > radius * radius) {
                continue;
            }
            uncovered[i] = true;
            uncoveredCount++;
            if (uncoveredCount * 100 / uncovered.length != percent) {
                percent = uncoveredCount * 100 / uncovered.length;
                scratchListener.onScratchProgress(this, percent);
                if (percent == 100) {
                    scratchListener.onScratchComplete();
                }
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float cellWidth = getWidth() / (float) GRID, cellHeight = getHeight() / (float) GRID;
        for (int i = 0; i < uncovered.length; i++) {
            if (!uncovered[i]) {
                float left = (i % GRID) * cellWidth, top = (i / GRID) * cellHeight;
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, cover);
            }
        }
    }
}
