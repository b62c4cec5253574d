/*
 * Sends an alert through the AMQP template named amqpAlertSdkTemplate with routing key
 * toSendAlertKey, logging the message first.
 */
package com.altetor.alert.sdk.mq;

import com.alibaba.fastjson.JSON;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.amqp.core.AmqpTemplate;
import org.springframework.stereotype.Service;

/**
 * 报警消息发送 SDK
 */
@Service
public class SdkAlertMessageProducer {

	private Logger logger = Logger.getLogger(SdkAlertMessageProducer.class);

	@Resource(name = "amqpAlertSdkTemplate")
	private AmqpTemplate amqpTemplate;

	public void toSendTelegramAlert(Object message) {
		try {
			logger.debug("---发送alert消息---进队列啦" + JSON.toJSONString(message));
			// Any exception is logged and not rethrown, so callers never see a send failure.
			amqpTemplate.convertAndSend("toSendAlertKey", message);
		} catch (Exception e) {
			logger.error("发送telegram消息操作异常:" + JSON.toJSONString(message), e);
		}
	}
}
