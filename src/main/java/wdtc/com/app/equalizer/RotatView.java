package wdtc.com.app.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A knob turned by dragging. Angles run clockwise from straight down; the knob turns over
 * arc + 1 .. 360 - arc degrees, leaving a gap of about arc degrees either side of the bottom.
 */
public class RotatView extends View {
    public float degree;
    public int arc;
    public OnChangeListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnChangeListener {
        // While the knob is dragged.
        void onChange(float degree);

        // When the drag ends.
        void onChangeFinished(float degree);
    }

    public RotatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public float getDegree() {
        return degree;
    }

    public void setArc(int arc) {
        this.arc = arc;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    // The knob's share of its sweep, 0..1: with arc 45, (degree - 46) / 269.
    public float getDeta_degree() {
        float share = (degree - (arc + 1)) / (360 - 2 * arc - 1);
        return Math.max(0f, Math.min(1f, share));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The finger's angle around the centre, clockwise from straight down, kept in the sweep.
                double angle = Math.toDegrees(Math.atan2(getWidth() / 2f - event.getX(), event.getY() - getHeight() / 2f));
                if (angle < 0) {
                    angle += 360;
                }
                degree = (float) Math.max(arc + 1, Math.min(360 - arc, angle));
                invalidate();
                if (listener != null) {
                    listener.onChange(degree);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onChangeFinished(degree);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.7f;
        paint.setColor(0xFF424242);
        canvas.drawCircle(cx, cy, r, paint);
        // The pointer, drawn pointing down and turned to the knob's angle.
        canvas.save();
        canvas.rotate(degree, cx, cy);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(r / 8);
        canvas.drawLine(cx, cy + r * 0.4f, cx, cy + r * 0.9f, paint);
        canvas.restore();
    }
}
