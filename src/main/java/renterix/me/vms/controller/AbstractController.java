/*
 * Base for screen controllers: it takes manager callbacks, moves them onto the UI handler, and
 * offers shared helpers for a prompt panel, toasts, app-wide events and reading a movie's
 * extra-parameter JSON. Errors from the manager are posted to the handler. There an authentication
 * failure shows a toast before the subclass's handleError runs. Toasts appear only between
 * onResume and onPause, which the active flag tracks. The prompt helpers need initPromptViews to
 * have run on a view that holds the prompt layout. Each parsing helper builds a fresh JSONObject
 * and falls back to a default on empty or malformed input or a missing key.
 */
package renterix.me.vms.controller;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import jsonrpc.api.client.AuthenticateException;

import org.json.JSONException;
import org.json.JSONObject;
import org.selvevel.box.phone.R;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.manager.ManagerCallback;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.ListUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.ui.view.MessageToast;
import renterix.me.vms.utils.Event;

public abstract class AbstractController implements ManagerCallback {
    protected FragmentActivity activity;
    protected Handler handler;
    protected Resources resources;
    protected Bundle arguments;
    //提示view
    protected LinearLayout promptLayout;
    protected TextView promptTopText;
    protected TextView promptBottomText;
    protected ImageView promptImage;
    /**
     * Starts at -1 and is set to 2 by both showPrompt methods; nothing in this class sets it back.
     */
    protected int promptState = -1;
    /**
     * True between onResume and onPause; showToast checks it, so no toast appears while the screen
     * is paused.
     */
    protected boolean active = false;

    public AbstractController(FragmentActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        resources = this.activity.getResources();
    }

    @Override
    public void onError(final Exception exception, final String requestType) {
        // With no handler the error is dropped and handleError is never called.
        if (handler != null) {
            // Posting runs the error handling on the handler's thread rather than on the thread
            // that reported the error.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // An authentication failure gets the shared toast and still falls through to
                    // handleError.
                    if (exception instanceof AuthenticateException) {
                        showToast(R.string.authentication_error);
                    }
                    handleError(exception, requestType);
                }
            });
        }
    }

    @Override
    public void submit(Runnable r) {
        //添加一个Runnable
        if (handler != null) {
            // Same rule as onError: a null handler silently drops the Runnable.
            handler.post(r);
        }
    }

    public void onResume() {
        active = true;
    }

    public void onPause() {
        active = false;
    }

    public void showToast(int resId) {
        if (active) {
            new MessageToast(activity).show(resId);
        }
    }

    /**
     * Must run before either showPrompt method, because both dereference these fields; the panel
     * starts hidden.
     */
    protected void initPromptViews(View view) {
        promptLayout = (LinearLayout) view.findViewById(R.id.prompt_id_rl);
        promptLayout.setVisibility(View.GONE);
        promptTopText = (TextView) promptLayout.findViewById(R.id.prompt_info_top);
        promptBottomText = (TextView) promptLayout.findViewById(R.id.prompt_info_bottom);
        promptImage = (ImageView) promptLayout.findViewById(R.id.prompt_image);
    }

    /**
     * Pass -1 as resIdMeg for a prompt that shows only the title.
     */
    protected void showPrompt(int resIdTitle, int resIdMeg, int resIdImage) {
        promptLayout.setVisibility(View.VISIBLE);
        promptState = 2;
        // The bottom line is made visible again first, so an earlier title-only prompt does not
        // leave it hidden.
        promptBottomText.setVisibility(View.VISIBLE);
        String text = resources.getString(resIdTitle);
        promptTopText.setText(text);
        if (resIdMeg == -1) {
            promptBottomText.setVisibility(View.GONE);
        } else {
            text = resources.getString(resIdMeg);
            promptBottomText.setText(text);
        }
        // Here the image is decoded through BitmapUtils, whereas the margin variant sets the
        // resource directly.
        Bitmap bitmap = BitmapUtils.decodeResource(activity, resIdImage);
        promptImage.setImageBitmap(bitmap);
    }

    /**
     * Same as showPrompt, but it pushes the image down by height as its top margin, which
     * setMargins takes in pixels.
     */
    protected void showPromptWithMargin(int resIdTitle, int resIdMeg, int resIdImage, int height) {
        promptLayout.setVisibility(View.VISIBLE);
        promptState = 2;
        promptBottomText.setVisibility(View.VISIBLE);
        String text = resources.getString(resIdTitle);
        promptTopText.setText(text);
        if (resIdMeg == -1) {
            promptBottomText.setVisibility(View.GONE);
        } else {
            text = resources.getString(resIdMeg);
            promptBottomText.setText(text);
        }
        // The cast requires the image's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) promptImage.getLayoutParams();
        layoutParams.setMargins(0, height, 0, 0);
        promptImage.setLayoutParams(layoutParams);
        promptImage.setImageResource(resIdImage);
    }

    public abstract void handleError(Exception exception, String requestType);

    /**
     * Wraps the type and value in an Event and hands it to the application-wide dispatcher in
     * VMSApp.
     */
    public void postEvent(String type, Object val) {
        Event event = new Event(type, val);
        VMSApp.getInstance().dispatchEvent(event);
    }

    /**
     * Returns one of four recognised FileFormat values, else "file". For example,
     * {"FileFormat":"dvd"} gives "dvd" and {"FileFormat":"iso"} gives "file". Null, empty or
     * malformed input and a missing key also give "file", because getString throws and the default
     * stands.
     */
    public String getFileFormat(String extParams) {
        String format = "file";
        if (!TextUtils.isEmpty(extParams)) {
            try {
                JSONObject jsonObject = new JSONObject(extParams);
                String temp = jsonObject.getString("FileFormat");
                if ("bluray".equals(temp)) {
                    format = "bluray";
                } else if ("dvd".equals(temp)) {
                    format = "dvd";
                } else if ("mkudvd".equals(temp)) {
                    format = "mkudvd";
                } else if ("mkubluray".equals(temp)) {
                    format = "mkubluray";
                } else {
                    format = "file";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return format;
    }

    /**
     * Returns the VideoResolution string, or null when the input is empty or cannot be parsed, or
     * the key is absent.
     */
    public String getVideoResolution(String extParams) {
        String format = null;
        if (!TextUtils.isEmpty(extParams)) {
            try {
                JSONObject jsonObject = new JSONObject(extParams);
                format = jsonObject.getString("VideoResolution");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return format;
    }

    /**
     * -1 means there is no usable FormatVersion: empty input, bad JSON, a missing key, or a value
     * getInt cannot read as a number.
     */
    public int getFormatVersion(String extParams) {
        int ver = -1;
        if (!TextUtils.isEmpty(extParams)) {
            try {
                JSONObject jsonObject = new JSONObject(extParams);
                ver = jsonObject.getInt("FormatVersion");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ver;
    }

    /**
     * Reads AudioCodec as one comma-separated string, lowercases it and splits it:
     * {"AudioCodec":"TrueHD,DTS-HD MA"} gives "truehd" and "dts-hd ma". Split does not trim, so an
     * entry written after a comma and a space keeps that space and will not match the has* checks.
     * Returns null on empty input, bad JSON, a missing key or an empty codec string.
     */
    public List<String> getAudioCodecs(String val) {
        if (!TextUtils.isEmpty(val)) {
            try {
                JSONObject jsonObject = new JSONObject(val);
                String codecs = jsonObject.getString("AudioCodec");
                Logger.info("DetailLibraryBaseController type  :" + codecs);
                if (!TextUtils.isEmpty(codecs)) {
                    codecs = codecs.toLowerCase(Locale.getDefault());
                    return ListUtils.toArrayList(codecs.split(","));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Any non-empty 3DType value counts as 3D; the value itself is not checked.
     */
    public boolean is3D(String val) {
        boolean ret = false;
        Logger.info("AbstractController===is3D===meat==" + val);
        if (!TextUtils.isEmpty(val)) {
            try {
                JSONObject jsonObject = new JSONObject(val);
                String temp = jsonObject.getString("3DType");
                if (!TextUtils.isEmpty(temp)) {
                    ret = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Case-sensitive exact match on "4Kp" in VideoResolution, so "4kp" or "4K" return false.
     */
    public boolean is4K(String val) {
        if (!TextUtils.isEmpty(val)) {
            try {
                JSONObject jsonObject = new JSONObject(val);
                String ver = jsonObject.getString("VideoResolution");
                if (!TextUtils.isEmpty(ver) && ver.equals("4Kp")) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Case-sensitive exact match on "hdr" in VideoHDR; a missing key or bad JSON gives false.
     */
    public boolean isHdr(String val) {
        if (!TextUtils.isEmpty(val)) {
            try {
                JSONObject jsonObject = new JSONObject(val);
                String ver = jsonObject.getString("VideoHDR");
                if (!TextUtils.isEmpty(ver) && ver.equals("hdr")) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The codec checks expect the lowercased entries that getAudioCodecs produces, and they return
     * false for a null or empty list.
     */
    public boolean hasDtsX(List<String> codecs) {
        return codecs != null && codecs.size() > 0 && codecs.contains("dts:x");
    }

    public boolean hasDolbyAtmos(List<String> codecs) {
        return codecs != null && codecs.size() > 0 && codecs.contains("dobly atmos");
    }

    /**
     * True if either of the two DTS-HD entries is present.
     */
    public boolean hasDtsHd(List<String> codecs) {
        return codecs != null && codecs.size() > 0 && codecs.contains("dts-hd hra") ||
                codecs != null && codecs.size() > 0 && codecs.contains("dts-hd ma");
    }

    public boolean hasTrueHd(List<String> codecs) {
        return codecs != null && codecs.size() > 0 && codecs.contains("truehd");
    }
}
