package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import bass.eq.music.player.theme.R;

/**
 * The main screen's store, share and exit actions. The recommendation feed is the maker's
 * cross-promotion service and is not rebuilt: a registered listener gets an empty list.
 */
public class AppActions {

    public static RecommendListener listener;

    public static void init(Activity activity) {
        // The feed service is not rebuilt, so there is nothing to set up.
    }

    public static void register(Activity activity, RecommendListener recommendListener) {
        listener = recommendListener;
        listener.onRecommendationsLoaded(new ArrayList<RecommendItem>());
    }

    public static void unregister(Activity activity) {
        listener = null;
    }

    public static void share(Activity activity, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, title));
    }

    // The app's own store page: the store app first, the web page when no app takes market: links.
    public static void rate(Activity activity) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    // The maker's page on the store (more_apps_url).
    public static void openMoreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_url))));
    }

    public static void exitApp(Activity activity) {
        activity.finish();
    }

    /**
     * Asks whether to leave; leaving takes the activity's exit path (PermissionCallback). cancelable:
     * Back or a touch outside closes the dialog; showCancel: a Cancel button; showAd: an ad in the
     * dialog (ads are not rebuilt, so it adds nothing).
     */
    public static void showExitDialog(final Activity activity, boolean cancelable, boolean showCancel, boolean showAd) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.exit_tip);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(R.string.d_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((PermissionCallback) activity).onExitConfirmed();
            }
        });
        if (showCancel) {
            builder.setNegativeButton(R.string.d_cancel, null);
        }
        builder.show();
    }
}
