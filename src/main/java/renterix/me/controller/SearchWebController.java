/*
 * Loads the source list on a worker thread, then builds one tappable text row per source on the UI
 * thread and selects the first. selected is the index that search() reads, so the page loaded uses
 * the last selected row. Back walks the web view's history before closing the screen.
 */
package renterix.me.controller;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import network.api.client.remote.ApiHelper;
import renterix.me.api.bean.BaseDataBean;
import renterix.me.api.bean.CloudSearchWeb;
import renterix.me.phone.R;
import renterix.me.phone.VMSApp;
import timber.log.Timber;

/**
 * Web search (SearchWebActivity): the user's search sources from the cloud, one chosen (the first
 * at start); the words are appended, encoded, to the chosen source's URL and the page is shown.
 */
public class SearchWebController extends ActivityController {
    private LinearLayout sourcesLayout;
    private EditText input;
    private WebView webView;
    private List<CloudSearchWeb> sources;
    private int selected;

    public SearchWebController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        findViewById(R.id.search_web_back).setOnClickListener(v -> onBackPressed());
        sourcesLayout = findViewById(R.id.search_web_sources);
        input = findViewById(R.id.search_web_input);
        webView = findViewById(R.id.search_web_page);
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.search_web_go).setOnClickListener(v -> search());
        final String uid = VMSApp.getInstance().getUid();
        new Thread(() -> {
            try {
                // A non-zero cscode or missing data falls through to the same connection error
                // toast as an exception.
                BaseDataBean<List<CloudSearchWeb>> result = ApiHelper.getInstance().getApi().getSearchWebs(uid);
                if (result.cscode == 0 && result.data != null) {
                    activity.runOnUiThread(() -> showSources(result.data));
                    return;
                }
            } catch (Exception e) {
                Timber.e("search sources %s", e.getMessage());
            }
            showToast(R.string.util_message_connect_error);
        }).start();
    }

    private void showSources(List<CloudSearchWeb> list) {
        sources = list;
        sourcesLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // index copies i because each row's click lambda needs its own final value.
            final int index = i;
            TextView view = new TextView(activity);
            view.setText(list.get(i).url);
            view.setPadding(16, 8, 16, 8);
            view.setOnClickListener(v -> select(index));
            sourcesLayout.addView(view);
        }
        // Rows and selection are rebuilt from scratch, so selected is reset to 0 each time sources
        // arrive.
        select(0);
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < sourcesLayout.getChildCount(); i++) {
            // Only the chosen row is marked selected, so its drawable state can show the choice.
            sourcesLayout.getChildAt(i).setSelected(i == index);
        }
    }

    private void search() {
        String words = input.getText().toString().trim();
        // Does nothing until the sources have loaded, or when the words are blank.
        if (sources == null || sources.isEmpty() || TextUtils.isEmpty(words)) {
            return;
        }
        // The encoded words are appended to the source URL as they are; for example, the words a b
        // become a%20b at the end of the URL.
        webView.loadUrl(sources.get(selected).url + Uri.encode(words));
    }

    @Override
    public void onBackPressed() {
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
