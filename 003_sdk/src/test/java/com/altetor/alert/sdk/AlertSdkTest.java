package com.altetor.alert.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altetor.alert.sdk.bean.AlertParam;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;

/**
 * The SDK on the machine's RabbitMQ. The example runs first, and sends first: GichainAlertManager
 * takes its producer from the Spring context of its first alert, so only that context's producer
 * sends in this JVM.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AlertSdkTest {

    /**
     * Swaps System.out for a UTF-8 buffer while main runs and restores it in finally, so a
     * throwing main cannot leave later output captured; trim drops println's line end.
     */
    private static String example(String level, String content) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            AlertSdkExample.main(new String[]{level, content});
        } finally {
            System.setOut(stdout);
        }
        return printed.toString(StandardCharsets.UTF_8).trim();
    }

    @Test
    @Order(1)
    void exampleLeavesAValidAlertOnTheQueueAndSendsNoInvalidOne() {
        CachingConnectionFactory factory = new CachingConnectionFactory("127.0.0.1", 5672);
        try {
            RabbitTemplate queue = new RabbitTemplate(factory);
            RabbitAdmin admin = new RabbitAdmin(factory);
            // Declaring the queue first lets the purge work on a fresh broker, and the purge
            // removes alerts left by earlier runs, so the receive below sees only this run's
            // message.
            admin.declareQueue(new Queue(AlertSdkExample.QUEUE, true));
            admin.purgeQueue(AlertSdkExample.QUEUE);
            assertTrue(GichainAlertManager.isSupportLevel("warn"), "loads the class before any Spring context exists");
            assertEquals("success: ok", example("WARN", "disk almost full"));
            // Blocks up to 5 seconds; the body is the alert as JSON, with the level kept exactly
            // as sent ("WARN").
            Message message = queue.receive(AlertSdkExample.QUEUE, 5000);
            JSONObject alert = JSON.parseObject(new String(message.getBody(), StandardCharsets.UTF_8));
            assertEquals("WARN", alert.getString("alertLevel"));
            assertEquals("disk almost full", alert.getString("content"));

            assertEquals("refused: Content 不能为空", example("info", ""));
            assertEquals("refused: 级别不正确", example("fatal", "x"));
            // One second with nothing received shows that both refused alerts were stopped before
            // reaching the broker.
            assertNull(queue.receive(AlertSdkExample.QUEUE, 1000));
        } finally {
            factory.destroy();
        }
    }

    /**
     * Starts from an alert that passes (level "error", content "text") and applies one change, so
     * each refusal comes from that change alone; alert runs twice, once for the message and once
     * for the flag.
     */
    private static void assertRefused(String message, Consumer<AlertParam> change) {
        AlertParam param = new AlertParam();
        param.setAlertLevel("error");
        param.setContent("text");
        change.accept(param);
        assertEquals(message, GichainAlertManager.alert(param).getMsg());
        assertFalse(GichainAlertManager.alert(param).getSuccess());
    }

    @Test
    @Order(2)
    void alertChecksLevelContentAndFieldLengths() {
        // 33 is one over the 32-character limit of the four name fields, just as 17 and 513 sit
        // one past the 16 and 512 limits.
        String long33 = "a".repeat(33);
        assertRefused("AlertLevel 不能为空", p -> p.setAlertLevel(" "));
        assertRefused("AlertLevel 最长 16 位", p -> p.setAlertLevel("e".repeat(17)));
        assertRefused("级别不正确", p -> p.setAlertLevel("fatal"));
        assertRefused("Content 不能为空", p -> p.setContent(null));
        assertRefused("Content 最长 512 位", p -> p.setContent("c".repeat(513)));
        assertRefused("AppId 最长 32 位", p -> p.setAppId(long33));
        assertRefused("AppName 最长 32 位", p -> p.setAppName(long33));
        assertRefused("ModuleName 最长 32 位", p -> p.setModuleName(long33));
        assertRefused("EventName 最长 32 位", p -> p.setEventName(long33));
        assertRefused("PriorityLevel 最长 16 位", p -> p.setPriorityLevel("p".repeat(17)));
        assertTrue(GichainAlertManager.isSupportLevel("Debug"));
        assertFalse(GichainAlertManager.isSupportLevel(null));
    }
}
