/*
 * Subscribes to a per-coin fanout broadcast of address changes and applies them to the scan
 * service of the chain named in the message. Spring stores the broker settings in static fields
 * through setters. The coin-type constructor reads those statics to connect, declare and bind the
 * exchange and queue, and start an auto-acknowledging consumer.
 */
package com.altetor.recharge.scanblock.consumer.mq;

import com.alibaba.fastjson.JSONObject;
import com.altetor.recharge.scanblock.consumer.manager.ScanBlockServiceManager;
import com.altetor.recharge.scanblock.consumer.service.ScanBlockService;
import com.altetor.vo.chain.AddressInfo;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ChainAddressConsumer {
  private Logger logger = Logger.getLogger(ChainAddressConsumer.class);
  /**
   * These are static so that instances built with the coin-type constructor can see the values
   * Spring injected into the managed bean.
   */
  private static String host;
  private static String port;
  private static String userName;
  private static String password;
  private static String vhost;
  private static String fanout_exchange;
  private static String currFlag;

  @Value("${spring.rabbitmq.virtual-host}")
  public void setRabbitMqVhost(String RabbitMqVhost) {
    vhost = RabbitMqVhost;
  }

  @Value("${spring.rabbitmq.password}")
  public void setRabbitMqPass(String rabbitMqPass) {
    password = rabbitMqPass;
  }

  @Value("${spring.rabbitmq.username}")
  public void setRabbitMqUser(String rabbitMqUser) {
    userName = rabbitMqUser;
  }

  @Value("${spring.rabbitmq.port}")
  public void setRabbitMqPort(String rabbitMqPort) {
    port = rabbitMqPort;
  }

  @Value("${spring.rabbitmq.host}")
  public void setRabbitMqUrl(String rabbitMqUrl) {
    host = rabbitMqUrl;
  }

  @Value("${fanout_exchange_prefix}")
  public void setScanBlockExchange(String fanout_exchange_prefix) {
    fanout_exchange = fanout_exchange_prefix;
  }

  @Value("${curr_flag}")
  public void setCurrFlag(String currFlag) {
    ChainAddressConsumer.currFlag = currFlag;
  }

  public ChainAddressConsumer() {
  }

  /**
   * A setup failure is only printed, and the instance is still returned with no consumer attached.
   */
  public ChainAddressConsumer(String coinType) {
    try {
      init(coinType);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  private void init(String coinType) throws Exception {
    ConnectionFactory factory = new ConnectionFactory();
    factory.setHost(host);
    // A missing or non-numeric port throws NumberFormatException, which the constructor catches.
    factory.setPort(Integer.parseInt(port));
    factory.setUsername(userName);
    factory.setPassword(password);
    factory.setVirtualHost(vhost);
    Connection connection = factory.newConnection();
    Channel channel = connection.createChannel();
    //声明交换器
    String exchangeName = fanout_exchange + coinType;
    // The exchange is a durable fanout, so the routing key is ignored, and declaring it again with
    // the same settings does no harm.
    channel.exchangeDeclare(exchangeName, "fanout", true);
    //在服务器上申请一个新的队列
    String queueName = "fanout_" + coinType + "_" + currFlag;
    // The queue is durable, non-exclusive and not auto-deleted. Instances with different curr_flag
    // values get separate queues, and each of them receives every broadcast. Instances with the
    // same flag share one queue and split the messages. For example, coin eth with flag a gives
    // fanout_eth_a.
    channel.queueDeclare(queueName, true, false, false, null);
    //将队列绑定到交换器
    channel.queueBind(queueName, exchangeName, "");
    //接收地址变更广播，按操作类型更新扫块服务的地址集合
    Consumer consumer = new DefaultConsumer(channel) {
      @Override
      public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body)
          throws IOException {
        String message = new String(body, "UTF-8");
        try {
          // Any exception during parsing or applying is logged and swallowed, and with auto-ack
          // the message is not redelivered.
          List<AddressInfo> list = JSONObject.parseArray(message, AddressInfo.class);
          logger.info("接收到地址更改广播信息:" + message);
          if (null == list || list.size() < 1) {
            return;
          }
          logger.info("接收到地址更改广播消息====更改数量：" + list.size() + " 币种：" + list.get(0).getChainType() + " 类型："+ list.get(0).getType());
          // Only the first entry's chain type picks the service, and every entry is applied to
          // that service whatever its own chain type is.
          String chainType = list.get(0).getChainType();
          ScanBlockService scanBlockService = ScanBlockServiceManager.getScanBlockServiceByChainType(chainType);
          for (AddressInfo addressInfo : list) {
            // Any type other than DEL or DEL_ALL, null included, falls through to an add.
            if (AddressInfo.OperateType.DEL == addressInfo.getType()) {
              logger.info(addressInfo.getAddress() + "删除地址" + addressInfo.getChainType());
              scanBlockService.removeAddress(addressInfo.getAddress());
            } else if (AddressInfo.OperateType.DEL_ALL == addressInfo.getType()) {
              logger.info(addressInfo.getAddress() + "删除所有地址" + addressInfo.getChainType());
              // Entries are applied in list order, so a DEL_ALL clears the additions made earlier
              // in the same message but not the later ones.
              scanBlockService.removeAllAddress();
            } else {
              logger.info(addressInfo.getAddress() + "新增所有地址" + addressInfo.getChainType() + "ddddd");
              scanBlockService.appendAddress(addressInfo.getAddress());
            }
          }
        } catch (Exception error) {
          logger.error("处理地址更改广播失败:" + message, error);
        }
      }
    };
    //指定消费队列
    channel.basicConsume(queueName, true, consumer);
  }
}
