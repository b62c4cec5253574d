package com.altetor.recharge.scanblock.consumer;

import static com.altetor.recharge.scanblock.consumer.ConsumerTestSupport.newAddress;
import static com.altetor.recharge.scanblock.consumer.ConsumerTestSupport.payAndMine;
import static com.altetor.recharge.scanblock.consumer.ConsumerTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.altetor.recharge.scanblock.consumer.manager.ScanBlockServiceManager;
import com.altetor.recharge.scanblock.consumer.mq.ScanConsumerHandler;
import com.rabbitmq.client.Channel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The consumer as it runs: started against MariaDB, RabbitMQ and the litecoind regtest node,
 * driven by messages, checked through the database.
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/" + ConsumerTestSupport.DB,
        "chainlist=BTC,LTC", "curr_flag=test"})
class ScanBlockConsumerTest {

    private static String registered;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @BeforeAll
    static void database() throws Exception {
        registered = newAddress();
        String node = "'http', '127.0.0.1', " + ConsumerTestSupport.LTC_PORT + ", '" + ConsumerTestSupport.LTC_USER
                + "', '" + ConsumerTestSupport.LTC_PASSWORD + "'";
        ConsumerTestSupport.resetDatabase(
                "INSERT INTO chain (chainType, status, coinNum, coinAccuracy, tag) VALUES ('BTC', 1, 1, 8, 'btc'), ('LTC', 1, 2, 8, 'bitcoin')",
                "INSERT INTO chain_service_config (chainType, sourceType, sourceTag, protocol, ip, port, user, password) VALUES "
                        + "('每次都查我', 'WALLET', NULL, 'http', '127.0.0.1', 18090, NULL, NULL), ('BTC', 'RPC', NULL, " + node
                        + "), ('LTC', 'RPC', 'ltc', " + node + ")",
                "INSERT INTO chain_coin_address (chainType, address) VALUES ('BTC', '" + registered + "'), ('LTC', '" + registered + "')");
    }

    private void scan(String chain, String sign, Object value) {
        rabbitTemplate.convertAndSend("scan_" + chain, "scan_" + chain,
                new Message(("{\"sign\":\"" + sign + "\",\"value\":\"" + value + "\"}").getBytes(), new MessageProperties()));
    }

    private void broadcast(String chain, String address, String type) {
        rabbitTemplate.convertAndSend("chain_address_" + chain, "", new Message(("[{\"chainType\":\"" + chain
                + "\",\"address\":\"" + address + "\",\"type\":\"" + type + "\"}]").getBytes(), new MessageProperties()));
    }

    private int rows(String toAddr) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM chain_block_transaction_record WHERE toAddr = ?", Integer.class, toAddr);
    }

    private Set<String> memory(String chain) {
        return ScanBlockServiceManager.getScanBlockServiceByChainType(chain).getAddressMap();
    }

    @Test
    void blockScanStoresPaymentsToRegisteredAddressesOnce() throws Exception {
        String other = newAddress();
        Map<String, Double> payments = new LinkedHashMap<>();
        payments.put(registered, 1.5);
        payments.put(other, 2.0);
        List<String> txids = new ArrayList<>();
        long height = payAndMine(payments, txids);

        scan("btc", "block", height);
        waitFor("the BTC row", () -> rows(registered) > 0);
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM chain_block_transaction_record WHERE toAddr = ?", registered);
        assertEquals("BTC", row.get("chainType"));
        assertEquals(txids.get(0), row.get("txHash"));
        assertEquals(txids.get(0) + "@" + row.get("vout"), row.get("txKey"));
        assertEquals(0, new BigDecimal("1.5").compareTo((BigDecimal) row.get("amount")));
        assertEquals(height, ((Number) row.get("blockNumber")).longValue());
        assertNotNull(row.get("txTime"));
        assertEquals(1, row.get("isValid"));
        for (String flag : new String[]{"isFirstNotify", "isConsume", "sign1", "sign2"}) {
            assertEquals(0, row.get(flag), flag);
        }

        // the same block again, then a hash scan as a barrier: the queue is consumed in order
        scan("btc", "block", height);
        payments.clear();
        payments.put(registered, 0.25);
        txids.clear();
        payAndMine(payments, txids);
        scan("btc", "hash", txids.get(0));
        waitFor("the hash row", () -> rows(registered) == 2);
        assertEquals(0, rows(other));
    }

    @Test
    void broadcastAddressesJoinAndLeaveTheScan() throws Exception {
        String added = newAddress();
        broadcast("LTC", added, "ADD");
        waitFor("ADD", () -> memory("LTC").contains(added));
        List<String> txids = new ArrayList<>();
        long height = payAndMine(Map.of(added, 0.75), txids);
        scan("ltc", "block", height);
        waitFor("the LTC row", () -> rows(added) == 1);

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
        scan("ltc", "block", height);
        waitFor("the registered address's row", () -> jdbc.queryForObject(
                "SELECT COUNT(*) FROM chain_block_transaction_record WHERE txHash = ?", Integer.class, txids.get(2)) > 0);
        assertEquals(1, rows(added));
        assertEquals(0, rows(later));
        assertTrue(memory("LTC").contains(registered), "a stored payment puts its table address back in memory");
    }

    @Test
    void handlerAcknowledgesEveryRequestWhateverItsOutcome() throws Exception {
        ScanConsumerHandler handler = new ScanConsumerHandler("BTC");
        String[] bodies = {"{\"sign\":\"block\",\"value\":99999999}", "{\"sign\":\"hash\",\"value\":\"" + "00".repeat(32) + "\"}",
                "{\"sign\":\"account\",\"value\":1}", "{\"sign\":\"other\",\"value\":1}", "not json"};
        Channel channel = mock(Channel.class);
        for (int tag = 0; tag < bodies.length; tag++) {
            MessageProperties properties = new MessageProperties();
            properties.setDeliveryTag(tag);
            handler.onMessage(new Message(bodies[tag].getBytes(), properties), channel);
            verify(channel).basicAck(tag, false);
        }
    }
}
