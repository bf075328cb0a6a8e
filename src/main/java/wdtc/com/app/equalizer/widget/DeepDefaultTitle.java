/*
 * Builds a one-row title bar in code: the constructor adds the menu, title, EQ and pro text views
 * in that order through addText. Only the title gets a layout weight, so it fills whatever width
 * the other three leave and ends long text with an ellipsis. setAddStatusHeight changes only the
 * top padding, setEqIconEnable restyles the EQ view, and setTitleOnClickListener connects the
 * menu, EQ and pro views to one listener, while the title itself gets no click handler.
 */
package wdtc.com.app.equalizer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bass.eq.music.player.theme.R;

import unnamed.TitleClickListener;

/**
 * The main screen's title bar: menu, title, the EQ on/off control and pro, in one row.
 */
public class DeepDefaultTitle extends LinearLayout {

    public TextView menuView;
    public TextView titleView;
    public TextView eqView;
    public TextView proView;

    public DeepDefaultTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        menuView = addText(R.string.title_menu, 0);
        titleView = addText(R.string.app_name, 1);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        eqView = addText(R.string.title_eq, 0);
        proView = addText(R.string.title_pro, 0);
    }

    private TextView addText(int textRes, float weight) {
        TextView view = new TextView(getContext());
        view.setText(textRes);
        view.setTextColor(getResources().getColor(R.color.a_white));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 14 dp in pixels, truncated to an int; at density 2.0 that is 28 px on each side.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        // A positive weight gets width 0 so the weight alone sets its width; weight 0 keeps the
        // view at its content width.
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    // Under a see-through status bar, the bar's height is added above the controls.
    public void setAddStatusHeight(boolean add) {
        // Looks up the platform's own status bar height resource; an id of 0 means it was not
        // found, and then the top padding is 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = add && id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Only the top padding is replaced, so calling with false removes a height added earlier.
        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
    }

    // On: selected, in the accent colour; off: grey.
    public void setEqIconEnable(boolean enable) {
        eqView.setSelected(enable);
        eqView.setTextColor(getResources().getColor(enable ? R.color.colorAccent : R.color.txt_default_gray));
    }

    /**
     * Each click calls the listener directly, so it must not be null.
     */
    public void setTitleOnClickListener(final TitleClickListener listener) {
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClick();
            }
        });
        eqView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEqIconClick();
            }
        });
        proView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProClick();
            }
        });
    }
}
