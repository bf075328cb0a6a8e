package wdtc.com.app.equalizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import bass.eq.music.player.theme.R;

/**
 * The left level meter: a bar growing leftwards from the right edge, |level| / 128 of the width.
 */
public class LeftVisualizerView extends View {
    public byte level;
    public Paint paint = new Paint();

    public LeftVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getColor(R.color.colorAccent));
    }

    public void update(byte level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() * Math.abs(level) / 128f;
        canvas.drawRect(getWidth() - width, 0, getWidth(), getHeight(), paint);
    }
}
