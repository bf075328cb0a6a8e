/*
 * A WebView created in code is the whole content view, so no layout resource is used, and the page
 * loads once in onCreate.
 */
package wetc.mylibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

// Shows the page given in the "privacy_url" extra.
public class PrivacyActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("privacy_url"));
    }
}
