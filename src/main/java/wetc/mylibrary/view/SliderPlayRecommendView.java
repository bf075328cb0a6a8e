package wetc.mylibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The drawer header's recommendation carousel. It flips through the views it holds; the maker's
 * recommendation feed that filled it is not rebuilt, so it holds none.
 */
public class SliderPlayRecommendView extends ViewFlipper {

    public SliderPlayRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Each drawer opening starts the cycling again, when there are views to cycle through;
    // isFlipping() tells whether it plays.
    public void startPlay(Context context) {
        if (getChildCount() < 2) {
            return;
        }
        setFlipInterval(3000);
        startFlipping();
    }

    public void release() {
        stopFlipping();
        removeAllViews();
    }
}
