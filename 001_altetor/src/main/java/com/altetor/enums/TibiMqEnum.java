/*
 * Lists the three kinds of MQ message sent at withdrawal nodes: check, create and reject.
 */
package com.altetor.enums;

/**
 * 提币节点,mq发送消息类型
 */
public enum TibiMqEnum {

    TIBI_CHECK, TIBI_CREATE, TIBI_REJECT

}
