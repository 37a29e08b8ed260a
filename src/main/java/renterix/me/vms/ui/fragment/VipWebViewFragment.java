/*
 * Shows a membership web page in a WebView and steers its navigation. onActivityCreated finds the
 * views, configures the WebView, installs a WebViewClient and loads a URL built from the
 * PlaybackState singleton's video path, title and cover. The client hands each link to an external
 * app, lets the WebView load it, or reloads it with a Referer header. It swaps the page for a
 * no-network layout when the main frame fails. A back press steps through the WebView history, but
 * on the member service page, or with no history, it finishes the activity with result code 12.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import org.selvevel.box.phone.R;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.util.PlaybackState;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.view.CircleProgressBar;

public class VipWebViewFragment extends BaseFragment {

    /**
     * Cleared in onDestroy after the WebView is destroyed, so a later onBackPressed does nothing.
     */
    private WebView webView;
    private View rootView;
    private String currentUrl;
    private LinearLayout noNetworkLayout;
    private LinearLayout searchingLayout;
    private CircleProgressBar loadingProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = (WebView) rootView.findViewById(R.id.webview_wv);
        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.layout_no_network);
        // Zero is a fully transparent colour, so the layout behind shows through until the page
        // draws.
        webView.setBackgroundColor(0);
        initViews(rootView);
        if (Build.VERSION.SDK_INT >= 21){
            // Mode 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, letting https pages load plain
            // http content; the setting exists only from API 21.
            webView.getSettings().setMixedContentMode(0);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Every load goes to the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the URL itself; only the tenpay
                // branch returns false, and only when the app is installed.
                boolean bool = true;
                Logger.info("VIPWebViewFragment WebView  url " + url);
                // Links with this pay scheme go through an ACTION_VIEW intent to whichever
                // installed app handles them.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else if(url.contains("wx.tenpay.com")){
                    // Let the WebView load the pay page itself only when WeChat is installed
                    if (!isWeixinInstalled()) {
                        showToast(R.string.weixin_isntall);
                    } else {
                        bool = false;
                    }
                } else{
                    // Reload any other page with a Referer header
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer","https://pos.shop.example");
                    // Loading the URL here and returning true replaces the WebView's own
                    // navigation, so each ordinary link is fetched again with the extra header.
                    view.loadUrl(url,extraHeaders);
                }
                return bool;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for sub-resources such as images are ignored, so only a failure of the
                // page itself switches to the no-network layout.
                if (!request.isForMainFrame()) {
                    return;
                }
                hideLoading();
                webView.setVisibility(View.INVISIBLE);
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        });

        // The path, title and cover fill buildUrl's uid, mac and token parameters, in that order.
        currentUrl = buildUrl(PlaybackState.getInstance().getVideoPath()
                ,PlaybackState.getInstance().getVideoTitle()
                ,PlaybackState.getInstance().getCover());
        webView.loadUrl(currentUrl);
    }

    private boolean isWeixinInstalled() {
        return VMSApp.getInstance().getWxApi().isWXAppInstalled();
    }

    /**
     * Each non-empty value is passed through Uri.encode and appended; for token t, uid u and mac m
     * the result ends in ?__user_token__=t&userid=u&default_mac=m.
     */
    private String buildUrl(String uid,String mac,String token){
        StringBuilder builder = new StringBuilder();
        builder.append("https://pos.shop.example/wchome/member_service/member_service.html?");
        if(!TextUtils.isEmpty(token)){
            builder.append("__user_token__").append("=").append(Uri.encode(token));
        }
        if(!TextUtils.isEmpty(uid)){
            builder.append("&").append("userid").append("=").append(Uri.encode(uid));
        }
        if(!TextUtils.isEmpty(mac)){
            builder.append("&").append("default_mac").append("=").append(Uri.encode(mac));
        }
        Logger.info("VIPWebViewFragment getUrl");
        return builder.toString();
    }

    protected void initViews(View rootView) {
        searchingLayout = (LinearLayout) rootView.findViewById(R.id.layoutSearching);
        loadingProgress = (CircleProgressBar) rootView.findViewById(R.id.loading_progressbar_id);
        // Three colour resources are given to the progress bar's colour scheme, and its circle
        // background is turned off.
        loadingProgress.setColorSchemeResources(R.color.c_ffc40d,R.color.c_ff514d,R.color.c_00afe7);
        loadingProgress.setCircleBackgroundEnabled(false);
    }

    /**
     * The null check covers calls made before initViews has found the views, such as onDestroy on
     * a fragment whose activity was never created.
     */
    public void hideLoading(){
        if(searchingLayout != null && loadingProgress != null){
            searchingLayout.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("VIPWebViewFragment onResume ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("VIPWebViewFragment onPause ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("VIPWebViewFragment onStop ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("VIPWebViewFragment onDestroy ");
        // Loading is stopped and child views are removed before destroy, and the field is cleared
        // so onBackPressed skips the destroyed WebView.
        if(webView != null){
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        hideLoading();
    }

    @Override
    public void onBackPressed() {
        if(webView != null){
            String curUrl = webView.getUrl();
            Logger.info("VIPWebViewFragment onBackPressed");
            // On the member service page the activity finishes even if history exists; on any
            // other page the WebView steps back once.
            if(webView.canGoBack()){
                if(curUrl.contains("https://pos.shop.example/wchome/member_service/member_service.html?")){
                    getActivity().setResult(12);
                    getActivity().finish();
                }else{
                    webView.goBack();
                }
            }else{
                getActivity().setResult(12);
                getActivity().finish();
            }
        }
    }
}
