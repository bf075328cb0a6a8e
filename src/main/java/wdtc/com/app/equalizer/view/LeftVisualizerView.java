package wdtc.com.app.equalizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The left level meter: the right meter's bar mirrored, growing leftwards from the right edge.
 */
public class LeftVisualizerView extends RightVisualizerView {

    public LeftVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() * Math.abs(level) / 128f;
        canvas.drawRect(getWidth() - width, 0, getWidth(), getHeight(), paint);
    }
}
