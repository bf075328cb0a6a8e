package wdtc.com.app.equalizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import bass.eq.music.player.theme.R;

/**
 * The right level meter: a bar growing rightwards from the left edge, |level| / 128 of the width.
 */
public class RightVisualizerView extends View {
    public byte level;
    public Paint paint = new Paint();

    public RightVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getColor(R.color.colorAccent));
    }

    public void update(byte level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * Math.abs(level) / 128f, getHeight(), paint);
    }
}
