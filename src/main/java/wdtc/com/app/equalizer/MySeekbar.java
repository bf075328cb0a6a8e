/*
 * An AppCompatSeekBar with no behaviour of its own: each of its three constructors hands its
 * arguments straight to the superclass, so the slider works both from code and from layout
 * inflation.
 */
package wdtc.com.app.equalizer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The slider of the bands, bass and 3D.
 */
public class MySeekbar extends AppCompatSeekBar {
    public MySeekbar(Context context) {
        super(context);
    }

    public MySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
