package com.altetor.recharge.scanblock.consumer.mq;

/**
 * Value type of MqConsumerUtil's producer map.
 */
public class ProducerConfiguration {
}
