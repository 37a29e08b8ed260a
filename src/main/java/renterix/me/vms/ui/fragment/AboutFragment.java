/*
 * Shows the About screen: a transparent title bar with a back button, a decoded logo, the app
 * version name and two text links that open a browser. rootView is inflated in onCreateView, and
 * onActivityCreated then finds the views and fills in the version. onResume sets the link texts
 * each time the screen returns. The logo bitmap is owned by the fragment and recycled in
 * onDestroy.
 */
package renterix.me.vms.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.selvevel.box.phone.R;

import renterix.me.vms.lib.util.BitmapUtils;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private Bitmap logoBitmap;
    private TextView webView;
    private TextView officialWebView;
    private TextView versionView;
    protected LinearLayout titleLayout;
    protected ImageButton leftButton;
    protected ImageButton rightButton;
    protected TextView titleView;
    private ImageView logoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add items to the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on rootView from onCreateView, which the framework runs before
        // onActivityCreated.
        titleLayout = (LinearLayout) rootView.findViewById(R.id.title_layout);
        leftButton = (ImageButton) rootView.findViewById(R.id.left);
        leftButton.setOnClickListener(this);
        rightButton = (ImageButton) rootView.findViewById(R.id.right);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleLayout.setBackgroundColor(Color.TRANSPARENT);
        titleView.setText(getActivity().getResources().getString(R.string.about));
        leftButton.setImageResource(R.drawable.goback_selector);
        rightButton.setVisibility(View.INVISIBLE);
        // Must run before the version lines, because versionView is assigned in initViews.
        initViews();
        final PackageManager pm = rootView.getContext().getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(rootView.getContext().getPackageName(), 0);
            String localVersion = pi.versionName;
            // append keeps any text the layout already holds and adds the label and the version
            // name after it.
            versionView.append("Version: ");
            versionView.append(localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the version text is left as it is.
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        return rootView;
    }

    private void initViews() {
        webView = (TextView) rootView.findViewById(R.id.about_web);
        webView.setOnClickListener(this);
        officialWebView = (TextView) rootView.findViewById(R.id.about_official_web);
        officialWebView.setOnClickListener(this);
        versionView = (TextView) rootView.findViewById(R.id.about_version);
        logoView = (ImageView) rootView.findViewById(R.id.iv_renterix_me_logo);
        try {
            // If decoding runs out of memory, the error is caught and the screen shows without the
            // logo; logoBitmap then stays null.
            logoBitmap = BitmapUtils.decodeResource(getActivity(), R.drawable.about_logo);
            logoView.setImageBitmap(logoBitmap);
        } catch (OutOfMemoryError e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The link views exist only after initViews has run; the null checks stop a resume before
        // that from failing.
        if (webView != null) {
            webView.setText(" http://www.media.example");
        }
        if (officialWebView != null) {
            officialWebView.setText(" http://forum.media.example");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checking isRecycled and clearing the field stop a second recycle of the same bitmap.
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

    @Override
    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        // Each link sends an ACTION_VIEW intent with a different query string. If no app can
        // handle the intent, the exception is caught and nothing happens.
        if (v.getId() == R.id.about_web) {
            try {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                urlIntent.addCategory(Intent.CATEGORY_DEFAULT);
                urlIntent.setData(Uri.parse("http://www.media.example/?from=about1a"));
                getActivity().startActivity(urlIntent);
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.about_official_web) {
            try {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                urlIntent.addCategory(Intent.CATEGORY_DEFAULT);
                urlIntent.setData(Uri.parse("http://forum.media.example/?from=about2a"));
                getActivity().startActivity(urlIntent);
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.left) {
            // The back arrow in the title bar closes the hosting activity, just as onBackPressed
            // does.
            getActivity().finish();
        }
    }
}
