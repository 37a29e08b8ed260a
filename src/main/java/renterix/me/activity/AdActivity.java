/*
 * Full-screen ad page that reads the content URL, title and image URL from intent extras, loads
 * the image with Glide, and closes itself after six seconds unless the user taps first. Tapping
 * the view held in adSkip cancels the timer and closes the page. Tapping the image opens
 * BrowseActivity on the ad URL, but only when that URL is non-empty; otherwise the tap does
 * nothing. The timer is also cancelled in onDestroy, so no tick or finish runs after destruction.
 */
package renterix.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import timber.log.Timber;

public class AdActivity extends Activity implements View.OnClickListener {
    private String adUrl;
    private String adTitle;
    private CountDownTimer countDownTimer;
    private TextView countdownText;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == 2131296516) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            finish();
        } else if (id == 2131296514) {
            // With a null or empty content URL the image tap neither navigates nor closes, and the
            // countdown keeps running.
            if (!TextUtils.isEmpty(adUrl)) {
                Intent intent = new Intent(this, BrowseActivity.class);
                intent.putExtra("item.movie.counts", 0);
                intent.putExtra("item.url", adUrl);
                intent.putExtra("item.name", adTitle);
                intent.putExtra("item.is.ad", true);
                startActivity(intent);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492893);
        adUrl = getIntent().getStringExtra("ext.contenturl");
        adTitle = getIntent().getStringExtra("ext.title");
        String adPoster = getIntent().getStringExtra("ext.adimage");
        ImageView adImage = (ImageView) findViewById(2131296514);
        LinearLayout adSkip = (LinearLayout) findViewById(2131296516);
        adSkip.setOnClickListener(this);
        adImage.setOnClickListener(this);
        RequestOptions options = new RequestOptions();
        Glide.with(this).load(adPoster).apply(options).into(adImage);
        countdownText = (TextView) findViewById(2131296515);
        // Ticks every second for six seconds, then finishes the activity.
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Timber.e("millisUntilFinished" + millisUntilFinished);
                // Integer division of the remaining ms: 4980 shows 4. A value under 1000 gives 0,
                // which is skipped, so the label keeps its last number until onFinish.
                long time = millisUntilFinished / (1000);
                if (time == 0) {
                    return;
                }
                countdownText.setText(String.valueOf(time));
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The body is empty and super is not called, so the back key does nothing; the page can only
     * be left by skip, an image tap or the timer.
     */
    @Override
    public void onBackPressed() {
        //重写此方法为了禁止实体按键返回
    }
}
