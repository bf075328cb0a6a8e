/*
 * Builder gathers the message, colour, duration, token and listener through chained setters, and
 * show() builds the bar as a LinearLayout and adds it to the root. Bars carry the view tag
 * "snack_bar", which lets a new show() find and remove an earlier bar on the same root. A bar goes
 * away when its delayed removal runs or when its action is tapped.
 */
package wetc.mylibrary.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A short message bar shown at the bottom of a FrameLayout root, with an optional action.
 */
public class SnackBar {

    public interface ClickListener {
        // token is a Bundle holding the builder's token under "token".
        void onClick(Parcelable token);
    }

    public static class Builder {
        public Context context;
        public ViewGroup root;
        public String message;
        public String actionMessage;
        public int colorRes;
        /**
         * Milliseconds; as a short it can be at most 32767.
         */
        public short duration = 2000;
        public int token;
        public ClickListener listener;

        public Builder(Context context, View root) {
            this.context = context;
            // The cast happens here, so a root that is not a ViewGroup throws ClassCastException
            // when the builder is made. show() lays the bar out with FrameLayout parameters.
            this.root = (ViewGroup) root;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setColor(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        /**
         * The boxed Short is unboxed on assignment, so passing null throws NullPointerException.
         */
        public Builder setDuration(Short duration) {
            this.duration = duration;
            return this;
        }

        public Builder setActionMessage(String actionMessage) {
            this.actionMessage = actionMessage;
            return this;
        }

        public Builder setToken(int token) {
            this.token = token;
            return this;
        }

        public Builder setOnClickListener(ClickListener listener) {
            this.listener = listener;
            return this;
        }

        /** Replaces a bar still showing; hides after the duration (ms) or when its action is clicked. */
        public void show() {
            View old = root.findViewWithTag("snack_bar");
            if (old != null) root.removeView(old);
            final LinearLayout bar = new LinearLayout(context);
            bar.setTag("snack_bar");
            // colorRes must be set before show(), because its default 0 names no colour resource.
            bar.setBackgroundColor(context.getColor(colorRes));
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            bar.setPadding(padding, padding, padding, padding);
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            // Width 0 with weight 1 lets the message take all the width the action leaves.
            bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (actionMessage != null) {
                TextView action = new TextView(context);
                action.setText(actionMessage);
                action.setTextColor(Color.WHITE);
                action.setOnClickListener(v -> {
                    root.removeView(bar);
                    if (listener != null) {
                        Bundle bundle = new Bundle();
                        // The int token travels inside a Bundle because the listener takes a
                        // Parcelable.
                        bundle.putInt("token", token);
                        listener.onClick(bundle);
                    }
                });
                bar.addView(action);
            }
            root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            // This removal still runs when the bar is already gone, for example after its action
            // was tapped or a newer show() replaced it.
            bar.postDelayed(() -> root.removeView(bar), duration);
        }
    }
}
