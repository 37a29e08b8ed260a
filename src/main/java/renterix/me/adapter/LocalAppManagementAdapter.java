/*
 * Lists installed apps with their names and icons. Each icon is loaded by Glide from a URL built
 * from the current device's IP and the app's packeName. The placeholder, error and fallback
 * drawable come from one RequestOptions shared by every bind, and each row's remove view is kept
 * hidden.
 */
package renterix.me.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import skin.support.content.res.SkinCompatResources;

import renterix.me.R;
import renterix.me.api.bean.local.AppInfo;
import renterix.me.api.bean.local.DeviceInfo;
import renterix.me.api.utils.ServerManager;

public class LocalAppManagementAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    private RequestOptions glideOptions;

    public LocalAppManagementAdapter() {
        super(R.layout.item_local_application_management);
        // The placeholder, error and fallback drawable are chosen once, at construction, from
        // SkinCompatResources.getInstance().isDefaultSkin().
        int res;
        if(SkinCompatResources.getInstance().isDefaultSkin()) {
            res = R.drawable.logo_local_placeholder;
        } else {
            res = R.drawable.logo_local_placeholder_day;
        }
        glideOptions = new RequestOptions().placeholder(res).error(res).fallback(res);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        // Every row triggers a network image load; when the request fails, or the built URL cannot
        // be used, the shared placeholder is shown.
        Glide.with(mContext).load(buildImageUrl(item.packeName)).apply(glideOptions).into((ImageView) helper.getView(R.id.cover));
        helper.setText(R.id.app_title, item.appName);
        // Hidden on every bind, so a recycled row never shows the remove control.
        helper.setVisible(R.id.remove, false);
    }

    private String buildImageUrl(String packageName) {
        DeviceInfo device = ServerManager.getInstance().getCurrentDeviceInfo();
        String host = device == null ? "" : device.deviceIp;
        int port = 34080;
        String scheme = "http";
        String resource = "image";
        StringBuilder builder = new StringBuilder();
        builder.setLength(0);
        builder.append(scheme).append("://")
                .append(host).append(":")
                .append(port).append("/")
                .append(resource).append("/")
                .append(packageName);
        return builder.toString();
    }
}
