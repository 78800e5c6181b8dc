package com.quaralia.frame.core.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;

/**
 * Status view of the base layout (icon and text), shown in place of the content, e.g. on a
 * network error.
 */
public class EpointStatusItem {

    View statusView;
    ImageView statusIcon;
    TextView statusInfo;

    /**
     * root must contain statusView, statusIcon and statusInfo. The fields stay visible to this
     * package.
     */
    public EpointStatusItem(View root) {
        statusView = root.findViewById(R.id.statusView);
        statusIcon = (ImageView) root.findViewById(R.id.statusIcon);
        statusInfo = (TextView) root.findViewById(R.id.statusInfo);
    }

    public void setStatusIcon(int resid) {
        statusIcon.setImageResource(resid);
    }

    public void setStatusInfo(String info) {
        statusInfo.setText(info);
    }

    /**
     * Only the status view changes visibility; the rest of the layout is left untouched.
     */
    public void show() {
        statusView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        statusView.setVisibility(View.GONE);
    }
}
