/*
 * Everything happens in the constructor, so building the object opens the connection, declares the
 * broker objects and starts consuming. A failed declaration or connection surfaces as the
 * constructor's exception. The container is kept in a field after start-up.
 */
package com.altetor.recharge.scanblock.consumer.mq;

import org.springframework.amqp.core.AcknowledgeMode;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;

/**
 * One chain's scan consumer: declares the durable exchange and queue, binds them with the queue's
 * name as routing key, and starts listening with manual acknowledgement.
 */
public class ScanBlockConsumer {

    private final ConsumerSimpleMessageListenerContainer container = new ConsumerSimpleMessageListenerContainer();

    public ScanBlockConsumer(String chainType, String exchange, String queue, int concurrentConsumers, String host,
                             int port, String user, String password, String vhost) throws Exception {
        CachingConnectionFactory connectionFactory = new CachingConnectionFactory(host, port);
        connectionFactory.setUsername(user);
        connectionFactory.setPassword(password);
        connectionFactory.setVirtualHost(vhost);

        RabbitAdmin admin = new RabbitAdmin(connectionFactory);
        // durable=true and autoDelete=false: the exchange survives a broker restart and is not
        // removed when no queue is bound to it.
        DirectExchange directExchange = new DirectExchange(exchange, true, false);
        Queue scanQueue = new Queue(queue, true);
        admin.declareExchange(directExchange);
        admin.declareQueue(scanQueue);
        // A publisher must use the queue name as routing key, as ConsumerTestBase.scan does with
        // scan_ plus the lowercased chain.
        admin.declareBinding(BindingBuilder.bind(scanQueue).to(directExchange).with(queue));

        container.setConnectionFactory(connectionFactory);
        container.setQueueNames(queue);
        container.setConcurrentConsumers(concurrentConsumers);
        // With MANUAL a message stays unacknowledged until the handler acks it on its channel,
        // which ScanBlockConsumerTest checks for every outcome.
        container.setAcknowledgeMode(AcknowledgeMode.MANUAL);
        container.setMessageListener(new ScanConsumerHandler(chainType));
        // Called after every setter, so the container initialises with these settings before its
        // consumers start.
        container.afterPropertiesSet();
        container.startConsumers();
    }
}
