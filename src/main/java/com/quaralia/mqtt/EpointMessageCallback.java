package com.quaralia.mqtt;

/**
 * Mqtt回调
 *
 */
public interface EpointMessageCallback {
    /**
     * 连接断开
     *
     * @param cause
     */
    void connectLost(Throwable cause);

    /**
     * 消息到达
     *
     * @param topic
     * @param message
     */
    void messageArrived(String topic, String message);

    /**
     * 消息发布成功
     *
     * @param topic
     * @param message
     */
    void messagePublicSuccess(String topic, String message);

    /**
     * 消息发布失败
     *
     * @param topic
     * @param message
     */
    void messagePublicFailure(String topic, String message);

    /**
     * Called from connectServer only after connect and subscribe have both returned, so
     * implementations may publish immediately.
     */
    void connectSuccess();
}
