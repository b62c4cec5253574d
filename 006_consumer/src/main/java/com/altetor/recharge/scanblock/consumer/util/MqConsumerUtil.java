/*
 * Spring injects the RabbitMQ connection settings and a comma-separated chain list into static
 * fields. The static init() then reads those fields and, for each chain entry, creates a
 * scan-block consumer and an address consumer. Scan-block consumers are cached in consumerMap by
 * coin type. init() depends on the setters having run first: if chainList is still null, split
 * throws.
 */
package com.altetor.recharge.scanblock.consumer.util;

import com.altetor.recharge.scanblock.consumer.mq.ChainAddressConsumer;
import com.altetor.recharge.scanblock.consumer.mq.ProducerConfiguration;
import com.altetor.recharge.scanblock.consumer.mq.ScanBlockConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MqConsumerUtil {
	/**
	 * These are static but filled by instance setters, so the static methods can only see them
	 * once Spring has created this bean.
	 */
	private static String SCAN_BLOCK_EXCHANGE;
	private static String RABBIT_MQ_URL;
	private static String RABBIT_MQ_PORT;
	private static String RABBIT_MQ_USER;
	private static String RABBIT_MQ_PASS;
	private static String RABBIT_MQ_VHOST;
	private static String chainList;

	@Value("${chainlist}")
	public void setChainList(String chainList) {
		MqConsumerUtil.chainList = chainList;
	}

	@Value("${spring.rabbitmq.virtual-host}")
	public void setRabbitMqVhost(String rabbitMqVhost) {
		RABBIT_MQ_VHOST = rabbitMqVhost;
	}


	@Value("${spring.rabbitmq.password}")
	public void setRabbitMqPass(String rabbitMqPass) {
		RABBIT_MQ_PASS = rabbitMqPass;
	}


	@Value("${spring.rabbitmq.username}")
	public void setRabbitMqUser(String rabbitMqUser) {
		RABBIT_MQ_USER = rabbitMqUser;
	}



	@Value("${spring.rabbitmq.port}")
	public void setRabbitMqPort(String rabbitMqPort) {
		RABBIT_MQ_PORT = rabbitMqPort;
	}

	
	@Value("${spring.rabbitmq.host}")
	public void setRabbitMqUrl(String rabbitMqUrl) {
		RABBIT_MQ_URL = rabbitMqUrl;
	}


	@Value("${scan_block_exchange}")
	public void setScanBlockExchange(String scanBlockExchange) {
		SCAN_BLOCK_EXCHANGE = scanBlockExchange;
	}


	private static Map<String, ProducerConfiguration> producerMap = new HashMap<>();
	private static Map<String, ScanBlockConsumer> consumerMap = new HashMap<>();
	private static String PREFIX = "scan_";

	/**
	 * The list is split on commas without trimming, so "BTC, ETH" yields the key " ETH". Both
	 * consumers are created per entry, in list order.
	 */
	public static void init() {
		List<String> coins = new ArrayList<>();
		String [] list = chainList.split(",");
		for (String coinType:list ){
			coins.add(coinType);
		}
		if (coins != null && coins.size() > 0) {
			for (String coin : coins) {
				createCoinTypeConsumerMq(coin);
				createCoinTypeAddressConsumerMq(coin);
			}
		}
	}


	

	/**
	 * A consumer is built only when none is cached, so a duplicate coin reuses the first one.
	 * "BTC" gives "scan_btc" for both name arguments. A bad port makes parseInt throw; the error
	 * is printed, nothing is cached, and a later call tries again.
	 */
	public static void createCoinTypeConsumerMq(String coinType) {
		try {
			ScanBlockConsumer consumer = null;
			if (consumerMap.get(coinType) == null) {
				consumer = new ScanBlockConsumer(coinType, PREFIX + coinType.toLowerCase(), PREFIX + coinType.toLowerCase(), 1, RABBIT_MQ_URL,
						Integer.parseInt(RABBIT_MQ_PORT), RABBIT_MQ_USER, RABBIT_MQ_PASS, RABBIT_MQ_VHOST);
				consumerMap.put(coinType, consumer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Nothing is cached here, so each call, including a duplicate coin, constructs another
	 * ChainAddressConsumer; failures are only printed.
	 */
	public static void createCoinTypeAddressConsumerMq(String coinType) {
		try {
			new ChainAddressConsumer(coinType);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
