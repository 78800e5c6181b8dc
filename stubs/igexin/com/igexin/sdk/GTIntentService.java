package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the push SDK's GTIntentService (not served by any registry).
 * The app's service extends it; a transmitted message in the intent goes to onReceiveMessageData.
 */
public abstract class GTIntentService extends IntentService {

    public static final String EXTRA_MESSAGE = "com.igexin.sdk.message";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GTTransmitMessage msg = (GTTransmitMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (msg != null) {
            onReceiveMessageData(this, msg);
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
