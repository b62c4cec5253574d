/*
 * Makes the container's protected doStart callable from outside the subclass, so other code can
 * start the listener consumers directly.
 */
package com.altetor.recharge.scanblock.consumer.mq;

import org.springframework.amqp.rabbit.listener.SimpleMessageListenerContainer;

/**
 * 继承SimpleMessageListenerContainer，对外提供启动消费者的方法
 */
public class ConsumerSimpleMessageListenerContainer extends SimpleMessageListenerContainer {
    /**
     * 使用super.doStart()去启动监听器
     */
    public void startConsumers() throws Exception {
        super.doStart();
    }
}
