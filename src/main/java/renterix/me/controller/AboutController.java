/*
 * Fills the about screen: the installed version name read from the package manager, and two link
 * labels that each open a web page in whichever app handles a view intent. The page shown and the
 * page opened are set separately for each label.
 */
package renterix.me.controller;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import renterix.me.phone.R;

/**
 * About (AboutActivity): the app version and the two web pages, as the vms AboutFragment shows them.
 */
public class AboutController extends ActivityController {

    public AboutController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        TextView version = findViewById(R.id.about_version);
        // If the package lookup fails, the label keeps the "Version: " prefix with nothing after
        // it, because that text is appended before the lookup.
        try {
            version.append("Version: ");
            version.append(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView web = findViewById(R.id.about_web);
        web.setText(" http://www.media.example");
        // The tap opens an address with an extra query string, not the exact text the label shows.
        web.setOnClickListener(v -> open("http://www.media.example/?from=about1a"));
        TextView forum = findViewById(R.id.about_official_web);
        forum.setText(" http://forum.media.example");
        forum.setOnClickListener(v -> open("http://forum.media.example/?from=about2a"));
    }

    /** Without an app that opens the link, the tap does nothing. */
    private void open(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_DEFAULT));
        } catch (Exception e) {
        }
    }
}
