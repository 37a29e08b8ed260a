package renterix.me.controller;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import org.selvevel.box.phone.R;

/**
 * VIP page (VIPWebViewActivity): the shop's web page named by ext.vip.url (a scanned shop code);
 * Back goes back through the pages before it closes the screen.
 */
public class VipController extends ActivityController {
    private WebView webView;

    public VipController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.webview_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = activity.getIntent().getStringExtra("ext.vip.url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        webView.destroy();
    }
}
