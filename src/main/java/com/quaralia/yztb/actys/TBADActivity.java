/*
 * Shows a start-up ad, then moves to the main screen when the stored TB_KEY_ISLogin flag is "1",
 * or to the login screen otherwise. onResume leaves at once when no ad image URL is configured;
 * otherwise it loads the image and starts a once-a-second countdown driven by handler and
 * runnable. The screen leaves when the countdown reaches zero or when the label is tapped, and
 * tapping the image opens the configured link. isClose and the removeCallbacks in onPause keep a
 * queued tick from acting after the screen is skipped or hidden.
 */
package com.quaralia.yztb.actys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmAction;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TBADActivity extends MOABaseActivity {

    @InjectView(R.id.tb_ad_iv)
    ImageView imageView;

    @InjectView(R.id.tb_ad_tv)
    TextView textView;

    /**
     * Set only by the skip tap, so a tick that still runs afterwards sees it and does nothing.
     */
    private Boolean isClose = false;

    /**
     * Seconds left on the skip label. It is not reset in onResume, so a screen paused at 2 resumes
     * counting from 2.
     */
    private int closeTime = 3;

    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_tbad);
        getNbBar().hide();
        options = FrmAction.getImageLoaderOptions(0, R.drawable.moa_init_bg,
                true, true);
    }

    @OnClick(
            {R.id.tb_ad_iv, R.id.tb_ad_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tb_ad_iv:
                Intent advIntent = new Intent();
                advIntent.setAction(Intent.ACTION_VIEW);
                // A missing or empty link makes the image tap do nothing.
                String url = FrmDBService.getConfigValue("TB_KEY_HomeAdvConnentUrl");
                if (url != null
                        && !url.isEmpty()) {
                    Uri content_url = Uri.parse(url);
                    advIntent.setData(content_url);
                    // 没有能打开该链接的应用时不跳转
                    try {
                        startActivity(advIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tb_ad_tv:
                isClose = true;
                // Drops the pending tick so the countdown cannot start a second navigation after
                // this one.
                handler.removeCallbacks(runnable);
                if (FrmDBService.getConfigValue("TB_KEY_ISLogin").equals("1")) {
                    Intent intent = new Intent(getActivity(), TBMainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), TBLoginActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no ad image configured, the countdown is never started and the screen leaves during
        // its first resume.
        if (FrmDBService.getConfigValue("TB_KEY_HomeAdvUrl").isEmpty()) {
            if (FrmDBService.getConfigValue("TB_KEY_ISLogin").equals("1")) {
                Intent intent = new Intent(getActivity(), TBMainActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), TBLoginActivity.class);
                startActivity(intent);
            }
            finish();
        } else {
            ImageLoader.getInstance().displayImage(
                    FrmDBService.getConfigValue("TB_KEY_HomeAdvUrl"),
                    imageView, options);
            textView.setText(closeTime + "跳过");
            // The first tick comes one second after the label first shows the full count.
            handler.postDelayed(runnable, 1000);
        }
    }

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        public void run() {
            if (!isClose) {
                // With closeTime 3 the label reads 3, then 2 and 1 at one-second ticks. The third
                // tick reaches 0 and navigates instead of reposting.
                closeTime = closeTime - 1;
                if (closeTime == 0) {
                    if (FrmDBService.getConfigValue("TB_KEY_ISLogin").equals("1")) {
                        Intent intent = new Intent(getActivity(), TBMainActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), TBLoginActivity.class);
                        startActivity(intent);
                    }
                    finish();
                    return;
                }
                textView.setText(closeTime + "跳过");
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
