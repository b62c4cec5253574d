/*
 * Helpers publish scan requests and address broadcasts through the broker and read
 * chain_block_transaction_record over JDBC. The consumer works asynchronously, so row polls until
 * a row appears, while rows and stored read the table at once.
 */
package com.altetor.recharge.scanblock.consumer;

import com.altetor.recharge.scanblock.consumer.manager.ScanBlockServiceManager;

import java.util.Map;
import java.util.Set;

import org.springframework.amqp.core.Message;
import org.springframework.amqp.core.MessageProperties;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The consumer as it runs, all chains of stubs/rows.sql on its test database, driven by messages
 * and checked through the database.
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/" + ConsumerTestSupport.DB,
        "curr_flag=test"})
abstract class ConsumerTestBase {

    @Autowired
    protected RabbitTemplate rabbitTemplate;

    @Autowired
    protected JdbcTemplate jdbc;

    protected void scan(String chain, String sign, Object value) {
        // Exchange and routing key are both the queue name, so USDT_API gives scan_usdt_api to
        // match ScanBlockConsumer's binding. value is always sent as a JSON string, so height 500
        // arrives as "500".
        String queue = "scan_" + chain.toLowerCase();
        rabbitTemplate.convertAndSend(queue, queue,
                new Message(("{\"sign\":\"" + sign + "\",\"value\":\"" + value + "\"}").getBytes(), new MessageProperties()));
    }

    protected void broadcast(String chain, String address, String type) {
        // Publishes one ADD, DEL or DEL_ALL entry for the address, with an empty routing key, to
        // chain_address_ plus the chain as given.
        rabbitTemplate.convertAndSend("chain_address_" + chain, "", new Message(("[{\"chainType\":\"" + chain
                + "\",\"address\":\"" + address + "\",\"type\":\"" + type + "\"}]").getBytes(), new MessageProperties()));
    }

    protected int rows(String toAddr) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM chain_block_transaction_record WHERE toAddr = ?", Integer.class, toAddr);
    }

    protected Map<String, Object> row(String txKey) throws InterruptedException {
        ConsumerTestSupport.waitFor("the row " + txKey, () -> stored(txKey));
        // queryForMap fails unless exactly one row has this txKey.
        return jdbc.queryForMap("SELECT * FROM chain_block_transaction_record WHERE txKey = ?", txKey);
    }

    protected boolean stored(String txKey) {
        return jdbc.queryForObject("SELECT COUNT(*) FROM chain_block_transaction_record WHERE txKey = ?", Integer.class, txKey) > 0;
    }

    protected Set<String> memory(String chain) {
        return ScanBlockServiceManager.getScanBlockServiceByChainType(chain).getAddressSet();
    }
}
