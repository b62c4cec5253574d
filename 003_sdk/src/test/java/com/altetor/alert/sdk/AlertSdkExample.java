/*
 * Runs the SDK end to end. main registers SpringContextUtil, the SDK's message producer and the
 * Rabbit configuration, then refreshes the context so that the beans exist before alert is called.
 * It then fills an AlertParam from the two arguments, passes it to GichainAlertManager.alert and
 * prints the verdict. Closing the context in try-with-resources also releases the connection
 * factory bean.
 */
package com.altetor.alert.sdk;

import com.altetor.alert.sdk.bean.AlertParam;
import com.altetor.alert.sdk.mq.SdkAlertMessageProducer;

import gichain.core.util.JsonResult;
import gichain.core.util.sys.SpringContextUtil;

import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.amqp.rabbit.connection.CachingConnectionFactory;
import org.springframework.amqp.rabbit.core.RabbitAdmin;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The SDK's example: does its caller's part (a Spring context with the SDK's beans,
 * SpringContextUtil and a RabbitTemplate named amqpAlertSdkTemplate on RabbitMQ, with an exchange
 * and a queue bound to the routing key toSendAlertKey), then raises one alert and prints the result.
 * Usage: AlertSdkExample LEVEL CONTENT. Settings (system properties): rabbitmq.host (127.0.0.1),
 * rabbitmq.port (5672), alert.exchange (alert_exchange), alert.queue (alert_queue).
 */
public class AlertSdkExample {

    /**
     * Read once when the class loads, so system properties set later have no effect; AlertSdkTest
     * reads these same fields to find the queue.
     */
    static final String EXCHANGE = System.getProperty("alert.exchange", "alert_exchange");
    static final String QUEUE = System.getProperty("alert.queue", "alert_queue");

    public static void main(String[] args) {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            context.register(SpringContextUtil.class, SdkAlertMessageProducer.class, Rabbit.class);
            context.refresh();
            AlertParam param = new AlertParam();
            param.setAppName("example");
            param.setModuleName("sdk");
            param.setEventName("example");
            // A missing argument becomes an empty string, which alert refuses with a message
            // rather than an exception, so the example still prints one line.
            param.setAlertLevel(args.length > 0 ? args[0] : "");
            param.setContent(args.length > 1 ? args[1] : "");
            JsonResult result = GichainAlertManager.alert(param);
            // Prints "success: " or "refused: " followed by the message, for example "success:
            // ok"; AlertSdkTest compares this text literally.
            System.out.println((result.getSuccess() ? "success: " : "refused: ") + result.getMsg());
        }
    }

    @Configuration
    static class Rabbit {
        @Bean
        CachingConnectionFactory connectionFactory() {
            // The defaults reach a broker on the local machine on port 5672, using the broker's
            // default guest account.
            CachingConnectionFactory factory = new CachingConnectionFactory(System.getProperty("rabbitmq.host", "127.0.0.1"),
                    Integer.parseInt(System.getProperty("rabbitmq.port", "5672")));
            factory.setUsername("guest");
            factory.setPassword("guest");
            return factory;
        }

        @Bean(name = "amqpAlertSdkTemplate")
        RabbitTemplate amqpAlertSdkTemplate(CachingConnectionFactory connectionFactory) {
            // The exchange, the durable queue and their binding under toSendAlertKey are declared
            // before the template is returned, so the first send already has a route; a direct
            // exchange drops messages that match no binding.
            RabbitAdmin admin = new RabbitAdmin(connectionFactory);
            DirectExchange exchange = new DirectExchange(EXCHANGE, true, false);
            Queue queue = new Queue(QUEUE, true);
            admin.declareExchange(exchange);
            admin.declareQueue(queue);
            admin.declareBinding(BindingBuilder.bind(queue).to(exchange).with("toSendAlertKey"));
            RabbitTemplate template = new RabbitTemplate(connectionFactory);
            // Only the exchange is set and the default routing key stays empty, so a message
            // reaches the queue only when the sender passes toSendAlertKey.
            template.setExchange(EXCHANGE);
            return template;
        }
    }
}
