/*
 * Sends a BTC block scan for a height the node lacks and waits, within waitFor's 30 seconds, for
 * an alert log line naming the module, event, level, chain and that block number.
 */
package com.altetor.recharge.scanblock.consumer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A scan that fails in coinlib raises an alert that reaches the alert service's stand-in
 * (stubs/alert-service), which logs it to /tmp/altetor-alert.log (ALERT_LOG).
 */
class AlertTest extends ConsumerTestBase {

    static final String ALERT_LOG = System.getenv().getOrDefault("ALERT_LOG", "/tmp/altetor-alert.log");

    @BeforeAll
    static void database() throws Exception {
        ConsumerTestSupport.resetDatabase();
    }

    @Test
    void failedScanAlertReachesTheAlertService() throws Exception {
        // 90,000,000 plus nanoTime mod 1,000,000 (e.g. 90,412,337) changes per run, so a line an
        // earlier run left in the kept log cannot match.
        long pastTip = 90_000_000L + System.nanoTime() % 1_000_000L;
        scan("BTC", "block", pastTip);
        ConsumerTestSupport.waitFor("the alert in " + ALERT_LOG, () -> {
            try {
                return new String(Files.readAllBytes(Paths.get(ALERT_LOG)), StandardCharsets.UTF_8).lines().anyMatch(line ->
                        line.contains("module=coinlib event=通过块高获取交易列表 level=info content=BTC 发生异常")
                                && line.contains("blockNumber：" + pastTip));
            } catch (Exception e) {
                // A log not yet created counts as no match, so polling continues.
                return false;
            }
        });
    }
}
