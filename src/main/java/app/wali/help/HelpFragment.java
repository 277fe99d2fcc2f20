/*
 * Shows a help page in a WebView: initViews binds the WebView from the inflated layout, then
 * configureWebView loads the page and sets scripting, file and DOM storage access, caching, the
 * rendering layer and viewport scaling.
 */
package app.wali.help;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quateren.androidwali.R;
import com.quateren.androidwali.view.base.BaseFragment;

public class HelpFragment extends BaseFragment {
    /**
     * Package-private and null until findViews runs, so every use in configureWebView depends on
     * that order.
     */
    WebView webView;
    private void findViews(View view) {
        webView=view.findViewById(R.id.help_contain);
    }
    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        findViews(view);
        configureWebView();

    }
    /**
     * Must run after findViews, because every call here goes through webView.
     */
    private void configureWebView() {
        webView.loadUrl("https://help.example");



        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Lollipop and later refuse HTTP resources inside an HTTPS page and render on a hardware
        // layer; KitKat also uses hardware; older releases fall back to a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); webView.setLayerType(View.LAYER_TYPE_HARDWARE, null); }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null); }
        else { webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); }


        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setDomStorageEnabled(true);
        // Together with overview mode below, a page wider than the screen opens zoomed out to fit
        // the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);



        webSettings.setJavaScriptEnabled(true);
    }

    /**
     * Supplies the layout that must contain the help_contain WebView that findViews looks up.
     */
    @Override
    protected int getLayoutId() {

        return R.layout.fragment_help;
    }

}
