/*
 * Shows a single video on a screen locked to portrait, taking the video URL, thumbnail URL and
 * title from the extras of the intent that started it. onCreate sets up the player and loads the
 * thumbnail. The back key goes to the player first, and all players are released when the activity
 * pauses.
 */
package com.quaralia.webloader.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaralia.frame.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPlayActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.frm_videoplay);
        String url=getIntent().getStringExtra("url");
        String thumb=getIntent().getStringExtra("thumbUrl");
        String title=getIntent().getStringExtra("title");
        // The layout must hold a JCVideoPlayerStandard with id custom_videoplayer; otherwise the
        // cast or the setUp call below throws.
        JCVideoPlayerStandard jcVideoPlayerStandard=(JCVideoPlayerStandard)findViewById(R.id.custom_videoplayer);
        jcVideoPlayerStandard.setUp(url, 0,
               title);
        // ImageLoader must already be initialised through its singleton, or displayImage throws.
        ImageLoader.getInstance().displayImage(thumb,jcVideoPlayerStandard.thumbImageView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){

        }
    }
    @Override
    public void onBackPressed() {
        // If backPress returns true the player has used the key itself, so the activity stays
        // open; otherwise the default back handling runs.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

}
