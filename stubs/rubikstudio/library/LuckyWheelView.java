// Small working replacement for the lucky wheel library's view (not served): it draws its items'
// slices in their colours with their text, and a spin turns the set rounds and stops with the
// target item (counted from 1) under the pointer at the top, then tells the listener once.
package rubikstudio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private List<LuckyItem> items = new ArrayList<>();
    private int round;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    public void startLuckyWheelWithTargetIndex(final int index) {
        float sweep = 360f / items.size();
        // Slice index is drawn from (index - 1) * sweep clockwise from three o'clock; its middle
        // has to end at 270 degrees, where the pointer stands.
        float stop = ((270f - (index - 0.5f) * sweep) % 360f + 360f) % 360f;
        float start = getRotation() % 360f;
        setRotation(start);
        animate().rotation(start + round * 360f + ((stop - start) % 360f + 360f) % 360f)
                .setDuration(round * 1000L + 900)
                .withEndAction(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.LuckyRoundItemSelected(index);
                        }
                    }
                })
                .start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (items.isEmpty() || size == 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = size / 2f;
        float sweep = 360f / items.size();
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(radius / 6f);
        for (int i = 0; i < items.size(); i++) {
            paint.setColor(items.get(i).color);
            canvas.drawArc(bounds, i * sweep, sweep, true, paint);
            double middle = Math.toRadians((i + 0.5) * sweep);
            paint.setColor(Color.WHITE);
            canvas.drawText(items.get(i).text, cx + (float) (Math.cos(middle) * radius * 0.7),
                    cy + (float) (Math.sin(middle) * radius * 0.7) + paint.getTextSize() / 3, paint);
        }
    }
}
