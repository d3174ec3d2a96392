/*
 * Lets tapped images on a WebView page open in a full-screen viewer. bindWebView enables
 * JavaScript, exposes a JSInterface as "subject" and injects the script from buildScript after
 * each page finishes loading. The script reports every img source through imgList and attaches
 * click handlers that call imageClick with the image's position. imageClick then posts to the
 * handler, which starts TCommBigPicActivity with that position and the parsed URL list.
 */
package com.lorvelia.steward.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvelia.steward.ui.pic.TCommBigPicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 页面内查看大图
 */
public class ViewBigImgHelper {

    private JSInterface jsInterface;
    private Context context;
    private Handler handler;

    public ViewBigImgHelper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        jsInterface = new JSInterface(context, handler);
    }

    public void bindWebView(final WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        // This name must match the window.subject calls in buildScript.
        webView.addJavascriptInterface(jsInterface, "subject");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs again after every page load, so the URL list and click handlers follow the
                // latest page.
                webView.loadUrl(buildScript());
            }
        });
    }

    public List<String> getImageUrls() {
        // Returns the interface's own list, which the next imgList call clears and refills.
        return jsInterface.getImages();
    }


    public String buildScript() {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:(function (){");
        sb.append("\n\tvar imgs = document.getElementsByTagName(\"img\");");
        sb.append("\n\tvar strImgs = \"\";");
        sb.append("\n\tfor(var i = 0; i < imgs.length; i++){");
        sb.append("\n\t\tvar img = imgs[i];");
        // The index is stored on the element so the click reports the position that matches the
        // order in strImgs.
        sb.append("\n\t\timg.index = i;");
        // Each source is followed by ";", which imgList splits on.
        sb.append("\n\t\tstrImgs += img.src + \";\";");
        sb.append("\n\t\timg.onclick = function(){");
        sb.append("\n\t\t\twindow.subject.imageClick(this.index);");
        sb.append("\n\t\t};");
        sb.append("\n\t}");
        sb.append("\n\twindow.subject.imgList(strImgs);");
        sb.append("\n})();");
        return sb.toString();
    }

    public static class JSInterface {

        private ArrayList<String> strImages = new ArrayList<String>();
        private Context context;
        private Handler handler;

        public JSInterface(Context context, Handler handler) {
            this.context = context;
            this.handler = handler;
        }

        @JavascriptInterface
        public void imageClick(final int index) {
            // JavaScript-interface calls arrive off the main thread, so the activity is started
            // through the handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context, TCommBigPicActivity.class);
                    intent.putExtra("index", index);
                    // The list is read when the click runs, so it reflects the latest imgList
                    // call.
                    intent.putStringArrayListExtra("imageUrls", strImages);
                    context.startActivity(intent);
                }
            });

        }

        @JavascriptInterface
        public void imgList(String imgs) {
            // Each call replaces the list's contents. Example: "a.jpg?w=1;b.jpg;" yields "a.jpg"
            // and "b.jpg": split drops the trailing empty piece, and the text from the last '?' on
            // is cut.
            strImages.clear();
            if (!TextUtils.isEmpty(imgs)) {
                String[] strArray = imgs.split(";");
                for (String str : strArray) {
                    if (str.lastIndexOf("?") != -1) {
                        str = str.substring(0, str.lastIndexOf("?"));
                    }
                    strImages.add(str);
                }
            }
        }

        public ArrayList<String> getImages() {
            return strImages;
        }
    }
}
