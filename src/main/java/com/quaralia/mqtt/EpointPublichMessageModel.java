/*
 * Pairs the topic and text of one MQTT message to publish.
 */
package com.quaralia.mqtt;

/**
 * 要发布的消息（EpointMqttController.publicMessageAsy）
 */
public class EpointPublichMessageModel {

	public String topic;

	public String message;
}
