/*
 * Wraps a Paho synchronous MQTT client as one shared instance that connects, subscribes, publishes
 * and forwards every event to a single EpointMessageCallback. connectAsyManual stores the
 * connection model and starts a background thread that connects, registers itself as the Paho
 * callback and subscribes. On failure that thread waits 5 seconds and tries again while
 * needReconnect is true, and connectionLost starts the same loop. Connecting, disconnecting and
 * publishing all lock on the instance. The EpointMessageCallback must be set before connecting or
 * publishing, because results are passed to it directly.
 */
package com.quaralia.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 思路：1、链接 2、订阅 3、接收 4、发布 5、断开
 *
 */
public class EpointMqttController extends MqttClient implements MqttCallback {
	/**
	 * Shared by every getInstance caller until setNull clears it.
	 */
	private static EpointMqttController instance;
	/**
	 * The retry loop reads this after each failed attempt. disconnectAsy and setNull clear it, and
	 * connectAsyManual sets it again.
	 */
	private boolean needReconnect = true;
	private EpointMqttConnectModel connectionModel;
	private EpointMessageCallback epointMessageCallback;

	private EpointMqttController(String brokerUrl, String clientId,
								 MqttClientPersistence persistence) throws MqttException {
		super(brokerUrl, clientId, persistence);
	}

	/**
	 * 实例化
	 * 
	 * @param brokerUrl
	 * @param clientId
	 * @return
	 */
	public static EpointMqttController getInstance(String brokerUrl,
			String clientId) throws MqttException {
		// The broker URL and client id take effect only on first creation; later calls return the
		// existing client whatever arguments they pass.
		if (instance == null) {
			MemoryPersistence persistence = new MemoryPersistence();
			instance = new EpointMqttController(brokerUrl, clientId, persistence);
		}
		return instance;
	}

	/**
	 * 释放实例：停止重连，断开并关闭旧的客户端，再将instance设置成为null
	 */
	public static void setNull() {
		if (instance != null) {
			// Cleared before disconnecting, so a retry thread that wakes after its 5-second wait
			// does not start another attempt.
			instance.needReconnect = false;
			try {
				instance.disconnectServer();
				instance.close();
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}
		instance = null;
	}

	public boolean isNeedReconnect() {
		return needReconnect;
	}

	public void setNeedReconnect(boolean needReconnect) {
		this.needReconnect = needReconnect;
	}

	public void setEpointMessageCallback(EpointMessageCallback epointMessageCallback) {
		this.epointMessageCallback = epointMessageCallback;
	}

	/**
	 * 尝试连接
	 */
	public void connectAsyManual(EpointMqttConnectModel connectionModel) {
		// Every retry thread reads this model, so it has to be stored before connectAsy runs.
		this.connectionModel=connectionModel;
		this.needReconnect=true;
		connectAsy();
	}

	/**
	 * 尝试连接
	 */
	private void connectAsy() {
		// Each attempt runs on a fresh thread. A failure schedules the next attempt on yet another
		// thread 5 seconds later, so retries go on until one succeeds or needReconnect is false.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					connectServer(
							connectionModel.topicFilter,
							connectionModel.qos,
							connectionModel.keepAliveInterval,
							connectionModel.connectionTimeout,
							connectionModel.cleanSession);
				} catch (MqttException e) {
					e.printStackTrace();
					log("connectServer>>>失败");
					try {
						Thread.sleep(5000);
					} catch (InterruptedException ee) {
						ee.printStackTrace();
					}
					// 连接失败，重新连接
					if (needReconnect) {
						connectAsy();
					}
				}
			}
		}).start();

	}

	/**
	 * 断开连接
	 */
	public void disconnectAsy() {
		// Cleared first, so a retry already in progress stops after its next failure.
		needReconnect=false;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					disconnectServer();
				} catch (MqttException e) {
					e.printStackTrace();
					log("connectServer>>>断开失败");
				}
			}
		}).start();
	}

	/**
	 * 连接
	 * 
	 * @param topicFilters
	 * @param qos
	 * @throws MqttException
	 */
	public void connectServer(String[] topicFilters, int[] qos,
			int keepAliveInterval, int connectionTimeout, boolean cleanSession)
			throws MqttException {
		synchronized (this) {
			// An already connected client skips everything, so repeated calls neither subscribe
			// again nor fire connectSuccess twice.
			if (!isConnected()) {
				MqttConnectOptions connectionOption = new MqttConnectOptions();
				// 心跳超时的时间
				connectionOption.setKeepAliveInterval(keepAliveInterval);
				// 超时
				connectionOption.setConnectionTimeout(connectionTimeout);
				// 是否清除会话
				connectionOption.setCleanSession(cleanSession);

				connect(connectionOption);
				// From here on, connectionLost and messageArrived on this instance receive the
				// client's events.
				setCallback(this);
				// topicFilters and qos are paired by index and must have equal length. A failed
				// subscribe disconnects again, so the retry connects and subscribes anew.
				try {
					subscribe(topicFilters, qos);
				} catch (MqttException e) {
					disconnect();
					throw e;
				}
				// Reached only when both the connect and the subscribe succeed.
				epointMessageCallback.connectSuccess();
				log("connectServer>>>连接成功");
			}
		}
	}

	public void disconnectServer() throws MqttException {
		synchronized (this) {
			// If the client is not connected, the call does nothing.
			if (isConnected()) {
				disconnect();
				log("connectServer>>>断开成功");
			}
		}
	}


	public void publicMessageAsy(final EpointPublichMessageModel epointPublichMessageModel) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				publicMessage(epointPublichMessageModel.topic, epointPublichMessageModel.message);
			}
		}).start();
	}
	/**
	 * 发布消息
	 * 
	 * @param topic
	 * @param message
	 */
	public void publicMessage(final String topic, final String message) {
		synchronized (this) {
			try {
				// A null message throws here and is caught below, where it is reported as a
				// publish failure.
				MqttMessage mqttMessage = new MqttMessage(message.getBytes("utf-8"));// 消息对象

				mqttMessage.setQos(1);// 消息服务质量0、1、2分别最多一次、至少一次、只有一次
				// The broker keeps this as the topic's last message and hands it to later
				// subscribers.
				mqttMessage.setRetained(true);// 保留消息
				// 发布；回调随发布一同登记，确认来得再快也不会错过
				aClient.publish(topic, mqttMessage, null, new IMqttActionListener() {
					@Override
					public void onSuccess(IMqttToken asyncActionToken) {
						epointMessageCallback.messagePublicSuccess(topic,message);
					}

					@Override
					public void onFailure(IMqttToken asyncActionToken,
							Throwable exception) {
						epointMessageCallback.messagePublicFailure(topic,message);
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
				// Covers errors raised before the publish is handed over; later outcomes arrive
				// through the listener.
				epointMessageCallback.messagePublicFailure(topic,message);
			}
		}
	}

	/**
	 * 中断连接触发
	 */
	@Override
	public void connectionLost(Throwable cause) {
		cause.printStackTrace();
		log("connectionLost>>>失败");
		// The reconnect loop starts on its own thread with the last stored model, before the app
		// is notified.
		connectAsy();
		epointMessageCallback.connectLost(cause);
	}

	/**
	 * Publish outcomes are reported through the listener in publicMessage, so nothing is done
	 * here.
	 */
	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}

	/**
	 * 订阅的消息到达触发
	 */
	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
		// MqttMessage.toString returns the payload as text.
		epointMessageCallback.messageArrived(topic,message.toString());
	}


	private void log(String log) {
		Log.i(getClass().getName(), "[EPOINT-MQTT]" + log);
	}
}
