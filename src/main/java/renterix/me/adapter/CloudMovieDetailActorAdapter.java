package renterix.me.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.q.f_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import skin.support.c.a.d_2;

import renterix.me.api.bean.CloudCast;
import renterix.me.api.utils.ImageUrlUtils;

public class CloudMovieDetailActorAdapter extends BaseQuickAdapter<CloudCast, BaseViewHolder> {
    private f_2 requestOptions;

    public CloudMovieDetailActorAdapter(List<CloudCast> data) {
        super(2131492975, data);
        boolean nightMode = d_2.d().b();
        int placeHolderRes = nightMode ? 2131558417 : 2131558418;
        requestOptions = new f_2()
                .c(placeHolderRes)
                .b(placeHolderRes)
                .a(placeHolderRes);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudCast item) {
        helper.setText(2131296505, item.name);
        // An empty character clears the line, so a recycled row does not keep another actor's
        // role.
        if (TextUtils.isEmpty(item.character)) {
            helper.setText(2131296507, "");
        } else {
            helper.setText(2131296507, mContext.getString(2131689503) + " " + item.character);
        }
        int width = mContext.getResources().getDimensionPixelSize(2131165350);
        int height = mContext.getResources().getDimensionPixelSize(2131165416);
        // There is no empty-path branch here. profile_path is passed to buildImageUrl as it is.
        String url = ImageUrlUtils.buildImageUrl(item.profile_path, width, height);
        com.bumptech.glide.b_2.d(mContext).a(url)
                .a(requestOptions).a((ImageView) helper.getView(2131296506));
    }
}
