/*
 * Holds the MQTT connection options, with each topic paired to a QoS level by index.
 */
package com.quaralia.mqtt;

/**
 * MQTT连接参数（EpointMqttController.connectAsyManual）
 */
public class EpointMqttConnectModel {

	/**
	 * 连接后订阅的主题，与qos按下标一一对应
	 */
	public String[] topicFilter;

	/**
	 * Each entry is the MQTT QoS level, 0 to 2, for the topic at the same index.
	 */
	public int[] qos;

	/**
	 * 心跳间隔（秒）
	 */
	public int keepAliveInterval = 20;

	/**
	 * 连接超时（秒）
	 */
	public int connectionTimeout = 10;

	/**
	 * 是否清除会话
	 */
	public boolean cleanSession;
}
