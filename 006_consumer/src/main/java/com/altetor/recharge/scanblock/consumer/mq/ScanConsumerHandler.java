/*
 * Turns queue messages into scans for the single chain type fixed at construction. Each body is a
 * JSON object whose sign field selects block, hash or account scanning and whose value field is
 * passed to the matching ScanBlockService method. The boolean result only decides which log line
 * is written.
 */
package com.altetor.recharge.scanblock.consumer.mq;

import com.alibaba.fastjson.JSONObject;
import com.altetor.recharge.scanblock.consumer.manager.ScanBlockServiceManager;
import com.altetor.recharge.scanblock.consumer.service.ScanBlockService;
import com.rabbitmq.client.Channel;

import org.apache.log4j.Logger;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.listener.adapter.MessageListenerAdapter;

/**
 * 继承消息监听适配器（继承MessageListenerAdapter）
 */
public class ScanConsumerHandler extends MessageListenerAdapter {

    private String chainType;

    public ScanConsumerHandler(String chainType){
        this.chainType = chainType;
    }

    private Logger logger = Logger.getLogger(ScanConsumerHandler.class);

    /**
     * 按消息中的sign处理区块、哈希或账户扫描，处理结束后无论成功与否都手动确认消息
     */
    public void onMessage(Message message, Channel channel) throws Exception {
        try {
            // The body is decoded with the platform default charset, and a body that is not a JSON
            // object throws into the catch below.
            JSONObject msgObj = JSONObject.parseObject(new String(message.getBody()));
            logger.info("===接收到消息====" + msgObj.toJSONString() + " chainType:"+chainType);

            ScanBlockService blockService = ScanBlockServiceManager.getScanBlockServiceByChainType(chainType);

            boolean flag = false;
            // sign is compared case-insensitively. An unrecognised sign leaves flag false and is
            // logged as a failure, and a missing sign throws NullPointerException into the catch.
            if (msgObj.getString("sign").equalsIgnoreCase("block")) {
                flag = blockService.scanBlock(msgObj.getLong("value"));
            } else if (msgObj.getString("sign").equalsIgnoreCase("hash")) {
                flag = blockService.scanHash(msgObj.getString("value"));
            } else if (msgObj.getString("sign").equalsIgnoreCase("account")) {
                flag = blockService.scanAccount(msgObj.getLong("value"));
            }
            if (flag) {
                logger.info("===确认完毕====" + msgObj.toJSONString() + " chainType:"+chainType);
            } else {
                logger.info("===处理失败====" + msgObj.toJSONString() + " chainType:"+chainType);
            }
        } catch (Exception e){
            String errorMessage = this.chainType + ":" + "区块入库失败";
            logger.error(errorMessage, e);
        } finally {
            // multiple=false acknowledges only this delivery, not earlier unacknowledged ones on
            // the channel.
            channel.basicAck(message.getMessageProperties().getDeliveryTag(), false);
        }
    }
}
