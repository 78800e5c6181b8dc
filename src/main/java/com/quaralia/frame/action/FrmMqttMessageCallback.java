/*
 * Receives push-message events from the MQTT client; of the five handlers only messageArrived does
 * anything, printing the topic and content to standard output.
 */
package com.quaralia.frame.action;

import com.quaralia.mqtt.EpointMessageCallback;

/**
 * 本类主要来实现消息推送回调
 */

public class FrmMqttMessageCallback implements EpointMessageCallback {

	/**
	 * 表示服务器和客户机连线
	 */
	@Override
	public void connectSuccess() {
	}

	/**
	 * 表示连接丢失
	 */
	@Override
	public void connectLost(Throwable throwable) {
		
	}

	/**
	 * 需要实现的消息到达方法
	 */
	@Override
	public void messageArrived(String topic, String content) {
		
		System.out.println("来自" + topic + "主题的消息:" + content);
	}

	/**
	 * 消息发送成功
	 */
	@Override
	public void messagePublicSuccess(String topic, String content) {
		
	}

	/**
	 * 消息发送失败
	 */
	@Override
	public void messagePublicFailure(String topic, String content) {
		
	}

}
