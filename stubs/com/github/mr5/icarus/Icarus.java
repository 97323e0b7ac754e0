// Stand-in for the Icarus editor library (com.github.mr5.icarus), not served by any registry:
// a WebView page whose editable body holds the document's HTML; the HTML is kept here, updated
// by the page's script (test.js) on every edit, and handed back as {"content": "<html>"}.
package com.github.mr5.icarus;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.github.mr5.icarus.entity.Options;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Icarus {
    private final Options options;
    private final WebView webView;
    private final List<String> css = new ArrayList<>();
    private final List<String> js = new ArrayList<>();
    // written by the page's script on the WebView's bridge thread
    private volatile String content = "";
    private boolean rendered;

    public Icarus(Toolbar toolbar, Options options, WebView webView) {
        this.options = options;
        this.webView = webView;
    }

    public void loadCSS(String url) {
        css.add(url);
    }

    public void loadJs(String url) {
        js.add(url);
    }

    public void render() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "IcarusBridge");
        rendered = true;
        muat();
    }

    public void setContent(String html) {
        content = html;
        if (rendered) {
            muat();
        }
    }

    public void getContent(Callback callback) {
        try {
            callback.run(new JSONObject().put("content", content).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs a toolbar command (its button's name) on the page. */
    public void command(String name) {
        webView.loadUrl("javascript:perintah('" + name + "')");
    }

    /** What test.js calls after every edit of the page. */
    public class Bridge {
        @JavascriptInterface
        public void setContent(String html) {
            content = html;
        }
    }

    private void muat() {
        StringBuilder page = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\">");
        for (String url : css) {
            page.append("<link rel=\"stylesheet\" href=\"").append(url).append("\">");
        }
        page.append("</head><body><div id=\"editor\" contenteditable=\"true\" data-placeholder=\"")
                .append(options.getPlaceholder().replace("\"", "&quot;")).append("\">")
                .append(content).append("</div>");
        for (String url : js) {
            page.append("<script src=\"").append(url).append("\"></script>");
        }
        webView.loadDataWithBaseURL("file:///android_asset/", page.append("</body></html>").toString(),
                "text/html", "utf-8", null);
    }
}
