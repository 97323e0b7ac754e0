package dalvitia.bernardus.ekatolik.helper;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient yang membuka link di dalam WebView itu sendiri.
 */
public class CustomWebView extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
