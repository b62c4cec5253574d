/*
 * Runs BTC and LTC scans on real regtest blocks: it pays a registered address and others, mines,
 * sends scan requests and checks the stored rows. It also drives address broadcasts, the lock on
 * the in-memory address set, the logging of a broadcast that cannot be applied and the handler's
 * acknowledgement of every message.
 */
package com.altetor.recharge.scanblock.consumer;

import static com.altetor.recharge.scanblock.consumer.ConsumerTestSupport.newAddress;
import static com.altetor.recharge.scanblock.consumer.ConsumerTestSupport.payAndMine;
import static com.altetor.recharge.scanblock.consumer.ConsumerTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import com.altetor.recharge.scanblock.consumer.manager.ScanBlockServiceManager;
import com.altetor.recharge.scanblock.consumer.mq.ChainAddressConsumer;
import com.altetor.recharge.scanblock.consumer.mq.ScanConsumerHandler;
import com.altetor.recharge.scanblock.consumer.service.ScanBlockService;
import com.rabbitmq.client.Channel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;

/**
 * BTC and LTC through the consumer, against the litecoind regtest node.
 */
class ScanBlockConsumerTest extends ConsumerTestBase {

    /**
     * A fresh node address, registered for both BTC and LTC in chain_coin_address because both
     * chain types are scanned against the same litecoind node.
     */
    private static String registered;

    @BeforeAll
    static void database() throws Exception {
        registered = newAddress();
        ConsumerTestSupport.resetDatabase();
        ConsumerTestSupport.sql("INSERT INTO chain_coin_address (chainType, address) VALUES ('BTC', '" + registered
                + "'), ('LTC', '" + registered + "')");
    }

    @Test
    void blockScanStoresPaymentsToRegisteredAddressesOnce() throws Exception {
        String other = newAddress();
        // LinkedHashMap keeps payment order, so txids.get(0) is the registered address's payment.
        Map<String, Double> payments = new LinkedHashMap<>();
        payments.put(registered, 1.5);
        payments.put(other, 2.0);
        List<String> txids = new ArrayList<>();
        long height = payAndMine(payments, txids);

        scan("BTC", "block", height);
        waitFor("the BTC row", () -> rows(registered) > 0);
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM chain_block_transaction_record WHERE toAddr = ?", registered);
        assertEquals("BTC", row.get("chainType"));
        assertEquals(txids.get(0), row.get("txHash"));
        // txKey is txHash@vout, e.g. <txid>@1 when the payment is the transaction's second output.
        assertEquals(txids.get(0) + "@" + row.get("vout"), row.get("txKey"));
        assertEquals(0, new BigDecimal("1.5").compareTo((BigDecimal) row.get("amount")));
        assertEquals(height, ((Number) row.get("blockNumber")).longValue());
        assertNotNull(row.get("txTime"));
        assertEquals(1, row.get("isValid"));
        // Every notify and consume flag starts at 0 on a new row.
        for (String flag : new String[]{"isFirstNotify", "isConsume", "sign1", "sign2"}) {
            assertEquals(0, row.get(flag), flag);
        }

        // the same block again is done, not failed, and stores nothing new
        assertTrue(ScanBlockServiceManager.getScanBlockServiceByChainType("BTC").scanBlock(height));
        // Counted right after the synchronous call, so no wait is needed.
        assertEquals(1, rows(registered));
        payments.clear();
        payments.put(registered, 0.25);
        txids.clear();
        payAndMine(payments, txids);
        scan("BTC", "hash", txids.get(0));
        // The 0.25 payment arrives through the hash scan as the address's second row, and the
        // unregistered address gets none.
        waitFor("the hash row", () -> rows(registered) == 2);
        assertEquals(0, rows(other));
    }

    @Test
    void broadcastAddressesJoinAndLeaveTheScan() throws Exception {
        String added = newAddress();
        // An ADD broadcast puts the address in the LTC service's in-memory set without any table
        // row, and its payment is then stored.
        broadcast("LTC", added, "ADD");
        waitFor("ADD", () -> memory("LTC").contains(added));
        List<String> txids = new ArrayList<>();
        long height = payAndMine(Map.of(added, 0.75), txids);
        scan("LTC", "block", height);
        waitFor("the LTC row", () -> rows(added) == 1);

        // DEL removes added and DEL_ALL empties the set, so the next block's 0.5 payments to added
        // and later are not stored.
        broadcast("LTC", added, "DEL");
        waitFor("DEL", () -> !memory("LTC").contains(added));
        String later = newAddress();
        broadcast("LTC", later, "ADD");
        waitFor("ADD", () -> memory("LTC").contains(later));
        broadcast("LTC", later, "DEL_ALL");
        waitFor("DEL_ALL", () -> memory("LTC").isEmpty());

        Map<String, Double> payments = new LinkedHashMap<>();
        payments.put(added, 0.5);
        payments.put(later, 0.5);
        payments.put(registered, 0.5);
        txids.clear();
        height = payAndMine(payments, txids);
        scan("LTC", "block", height);
        // Waits on the registered address's payment, third in insertion order and so txids.get(2),
        // before checking the other two addresses.
        waitFor("the registered address's row", () -> jdbc.queryForObject(
                "SELECT COUNT(*) FROM chain_block_transaction_record WHERE txHash = ?", Integer.class, txids.get(2)) > 0);
        assertEquals(1, rows(added));
        assertEquals(0, rows(later));
        assertTrue(memory("LTC").contains(registered), "a stored payment puts its table address back in memory");
    }

    @Test
    void addressChangesWaitWhileTheAddressSetIsHeld() throws Exception {
        ScanBlockService service = ScanBlockServiceManager.getScanBlockServiceByChainType("BTC");
        Thread adder = new Thread(() -> service.appendAddress("held"));
        // Holding the set's monitor leaves appendAddress BLOCKED, showing it locks the same set;
        // leaving the block lets it finish.
        synchronized (service.getAddressSet()) {
            adder.start();
            waitFor("the adder to wait", () -> adder.getState() == Thread.State.BLOCKED);
        }
        adder.join();
        // remove returns true only if the add went through, and it also takes the test entry back
        // out of the shared set.
        assertTrue(service.getAddressSet().remove("held"));
    }

    @Test
    void aBroadcastThatCannotBeAppliedIsLogged() throws Exception {
        ListAppender<ILoggingEvent> events = new ListAppender<>();
        events.start();
        ((Logger) LoggerFactory.getLogger(ChainAddressConsumer.class)).addAppender(events);
        // A DOGE entry sent on the LTC exchange cannot be applied; the listener must log it at
        // ERROR, which the ListAppender attached to its logger records.
        rabbitTemplate.convertAndSend("chain_address_LTC", "", new Message(
                "[{\"chainType\":\"DOGE\",\"address\":\"x\",\"type\":\"ADD\"}]".getBytes(), new MessageProperties()));
        waitFor("the logged failure", () -> events.list.stream().anyMatch((event) -> event.getLevel() == Level.ERROR));
    }

    @Test
    void handlerAcknowledgesEveryRequestWhateverItsOutcome() throws Exception {
        ScanConsumerHandler handler = new ScanConsumerHandler("BTC");
        // A block height of 99999999, an all-zero hash, an account scan on BTC, an unknown sign
        // and a non-JSON body must each still be acknowledged.
        String[] bodies = {"{\"sign\":\"block\",\"value\":99999999}", "{\"sign\":\"hash\",\"value\":\"" + "00".repeat(32) + "\"}",
                "{\"sign\":\"account\",\"value\":1}", "{\"sign\":\"other\",\"value\":1}", "not json"};
        Channel channel = mock(Channel.class);
        for (int tag = 0; tag < bodies.length; tag++) {
            MessageProperties properties = new MessageProperties();
            properties.setDeliveryTag(tag);
            handler.onMessage(new Message(bodies[tag].getBytes(), properties), channel);
            // Under the container's MANUAL mode an unacked message stays unacknowledged, so each
            // tag must be acked singly (multiple=false).
            verify(channel).basicAck(tag, false);
        }
    }
}
