/*
 * Checks a full round trip through a live MQTT broker. The controller connects with a fresh client
 * id, subscribes to one fresh topic at QoS 1, publishes a message to that same topic and must get
 * it back through messageArrived. The callbacks arrive off the test thread, so two latches gate
 * the connect and the arrival, each with a 15-second limit. tearDown calls disconnectServer and
 * then setNull after every test.
 */
package com.quaralia.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Talks to the MQTT broker that .ci/run starts on 127.0.0.1:1883. */
@RunWith(RobolectricTestRunner.class)
public class EpointMqttControllerTest {

    @After
    public void tearDown() throws Exception {
        EpointMqttController.getInstance("tcp://127.0.0.1:1883", "unused").disconnectServer();
        EpointMqttController.setNull();
    }

    @Test
    public void connectsSubscribesPublishesAndReceivesItsOwnMessage() throws Exception {
        final CountDownLatch connected = new CountDownLatch(1);
        final CountDownLatch arrived = new CountDownLatch(1);
        // Holds the topic and the message that the callback writes. A final array is used because
        // the anonymous class can change an array slot but can't assign a captured local.
        final String[] received = new String[2];
        EpointMqttController.setNull();
        // A nanoTime suffix gives each run its own client id. An MQTT broker drops an existing
        // session when another client connects with the same id.
        EpointMqttController controller = EpointMqttController.getInstance("tcp://127.0.0.1:1883", "test-" + System.nanoTime());
        controller.setEpointMessageCallback(new EpointMessageCallback() {
            public void connectLost(Throwable cause) { }
            public void messageArrived(String topic, String message) {
                received[0] = topic;
                received[1] = message;
                arrived.countDown();
            }
            public void messagePublicSuccess(String topic, String message) { }
            public void messagePublicFailure(String topic, String message) { }
            public void connectSuccess() { connected.countDown(); }
        });
        // The topic is fresh for each run too, so nothing left on the broker by an earlier run can
        // arrive in place of this test's message.
        String topic = "yztb/test/" + System.nanoTime();
        EpointMqttConnectModel model = new EpointMqttConnectModel();
        model.topicFilter = new String[]{topic};
        model.qos = new int[]{1};
        model.keepAliveInterval = 20;
        model.connectionTimeout = 10;
        model.cleanSession = true;
        controller.connectAsyManual(model);
        assertTrue("connects", connected.await(15, TimeUnit.SECONDS));

        EpointPublichMessageModel message = new EpointPublichMessageModel();
        message.topic = topic;
        message.message = "你好 mqtt";
        // The controller is subscribed to this same topic, so its own publish is what
        // messageArrived should report, Chinese text included.
        controller.publicMessageAsy(message);
        assertTrue("receives", arrived.await(15, TimeUnit.SECONDS));
        assertEquals(topic, received[0]);
        assertEquals("你好 mqtt", received[1]);
    }
}
