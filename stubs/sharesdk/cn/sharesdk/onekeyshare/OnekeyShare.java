package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the share SDK's OnekeyShare (not served by any registry).
 * show() hands the title, text and link to the system share sheet (ACTION_SEND chooser);
 * the SDK's platform-specific settings are accepted and not used.
 */
public class OnekeyShare {

    private String title;
    private String text;
    private String url;

    // SSO login is the SDK's own; nothing to turn off here.
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // Link of the title on platforms that show one; the share sheet has none.
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    // The share sheet sends text only.
    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Comment, site and site link are for the SDK's own platforms.
    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    // Opens the share sheet; the link is added to the text unless the text holds it already.
    public void show(Context context) {
        String body = text == null ? "" : text;
        if (url != null && !url.isEmpty() && !body.contains(url)) {
            body = body + " " + url;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(send, title));
    }
}
