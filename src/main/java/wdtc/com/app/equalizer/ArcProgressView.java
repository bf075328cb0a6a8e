package wdtc.com.app.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows its image over a pie of setDegree degrees (360 full), clockwise from straight down like
 * RotatView's angles, so the arc ends at the knob's pointer.
 */
public class ArcProgressView extends AppCompatImageView {
    public float degree = 360;
    public final Path path = new Path();

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (degree < 360) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = cx + cy;
            path.reset();
            path.moveTo(cx, cy);
            // Canvas angles start at 3 o'clock, so straight down is 90.
            path.arcTo(new RectF(cx - r, cy - r, cx + r, cy + r), 90, degree);
            path.close();
            canvas.save();
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
