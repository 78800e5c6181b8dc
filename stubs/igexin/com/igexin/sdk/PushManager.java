package com.igexin.sdk;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the push SDK's PushManager (not served by any registry).
 * Keeps the app's intent service and a client id made once per install; deliver() hands a
 * transmitted message to that service.
 */
public class PushManager {

    private static final PushManager instance = new PushManager();

    private Class<?> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    // The service class is the SDK's own push service (null: the default one); unused here.
    public void initialize(Context context, Class<?> serviceClass) {
        getClientid(context);
    }

    public void registerPushIntentService(Context context, Class<?> serviceClass) {
        intentService = serviceClass;
    }

    // Made on first use and kept in the app's preferences, so it stays the same for the install.
    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
        String cid = sp.getString("clientid", null);
        // The SDK returns null until its server assigns an id; this stub makes one at once.
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", cid).commit();
        }
        return cid;
    }

    // Starts the registered intent service with the message; nothing happens before one is registered.
    public void deliver(Context context, GTTransmitMessage msg) {
        if (intentService == null) {
            return;
        }
        Intent intent = new Intent(context, intentService);
        intent.putExtra(GTIntentService.EXTRA_MESSAGE, msg);
        context.startService(intent);
    }
}
