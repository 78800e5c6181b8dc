/*
 * Android service that keeps running while the MQTT push client is reached through its static
 * helpers. The client id is built from the lower-cased login id, an optional stored sequence id
 * and a short device-based suffix. Together with the server address from MOABaseInfo, that id
 * selects an EpointMqttController instance. Lookup attaches a FrmMqttMessageCallback when both
 * values are present and disconnects otherwise. isConncet and stopMqttService both go through that
 * same lookup.
 */
package com.quaralia.frame.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quaralia.frame.action.FrmMqttMessageCallback;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.mqtt.EpointMqttController;

import java.util.UUID;

/**
 * 服务
 */
public class FrmMqttService extends Service{
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it has been killed for
        // memory.
        return Service.START_STICKY;
    }

    /**
     * 开启服务
     *
     * @param con Context
     */
    public static void startMqttService(Context con){
        Intent intent = new Intent(con, FrmMqttService.class);
        con.startService(intent);

    }

    /**
     * 停止服务
     *
     * @param con Context
     */
    public static void stopMqttService(Context con) {
        Intent intent = new Intent(con, FrmMqttService.class);
        con.stopService(intent);

        // Stopping the service does not end the connection by itself, so the controller is looked
        // up again and asked to disconnect asynchronously.
        EpointMqttController euc = getEpointMqttController();

        if (euc != null) {
            euc.disconnectAsy();
        }
    }

    /**
     * 是否链接成功
     *
     * @return boolean
     */
    public static boolean isConncet() {
        // Stays false when the lookup throws or yields no controller.
        boolean result = false;
        try {
            EpointMqttController euc = getEpointMqttController();

            if (euc != null) {
                result = euc.isConnected();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * 获取推送功能Controller
     *
     * @return EpointMqttController
     */
    public static EpointMqttController getEpointMqttController() {

        EpointMqttController euc = null;

        try {
            String clientId = getMqttClientId();

            String HOSTURI =  MOABaseInfo.getMQTTserverIP();


            euc = EpointMqttController.getInstance(HOSTURI, clientId);

            if (euc != null) {
                // With no login id or no server address the instance is disconnected but still
                // returned, so a non-null result does not mean a usable connection.
                if ("".equals(clientId) || "".equals(HOSTURI)) {
                    euc.disconnectAsy();
                } else {

                    Log.i("MQTT", "URI:" + euc.getServerURI());
                    Log.i("MQTT", "CLIENDID:" + euc.getClientId());

                    // The callback is set again on every lookup, including the ones made by
                    // isConncet and stopMqttService.
                    euc.setEpointMessageCallback(new FrmMqttMessageCallback());


                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return euc;
    }

    /**
     * sclient名称
     *
     * @return string
     */
    public static String getMqttClientId() {
        String result = "";

        String loginID = MOABaseInfo.getUserLoginId().toLowerCase();

        if (loginID.equals("")) {
            result = "";
        } else {
            String sequenceId = FrmDBService.getConfigValue("MOAConfigKeys_SequenceId");

            String subfix = null;
            try {
                 subfix = PhoneUtil.getDeviceId(AppUtil.getApplicationContext());
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                if (subfix == null) {
                    // Without a device id a random UUID is used, so the suffix then differs from
                    // call to call.
                    subfix = UUID.randomUUID().toString();
                }

                subfix = MDUtil.authPassword(subfix);

                // Keeps the first five characters of the MDUtil.authPassword result and appends
                // V6, giving a seven-character suffix.
                subfix = subfix.substring(0, 5) + "V6";

                StringBuilder sb = new StringBuilder();
                sb.append(loginID);
                // Example: login id Alice with sequence id 12 gives alice/12/ followed by the
                // suffix; a blank sequence id gives alice/ followed by the suffix.
                if(sequenceId.trim().length() > 0){
                    sb.append("/").append(sequenceId);
                }
                sb.append("/").append(subfix);

                result = sb.toString();
            }
        }

        return result;
    }
}
