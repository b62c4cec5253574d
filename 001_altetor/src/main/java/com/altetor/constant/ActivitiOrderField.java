/*
 * String keys for workflow and order fields. The activiti_ keys name a task definition and a
 * process, manual_execute_type names the retry-or-skip choice, and success is a flag checked with
 * jsonexpress.
 */
package com.altetor.constant;

public class ActivitiOrderField {

    //重试,跳过 时的节点名称
    public static String ACTIVITI_NODE_NAME = "activiti_taskDefinitionKey";
    //自动执行调用 方 mq 的 processKey
    public static String ACTIVITI_PROCESS_KEY = "activiti_processKey";

    //手动重试还是跳过 关键字唯一
    public static String MANUAL_EXECUTE_TYPE = "manual_execute_type";

    //放弃正常流程 时 jsonexpress 判断 标识
    public static String SUCCESS = "success";

    /**
     * Each order_ key below names one order field: status, remark, converted amount, actual coin
     * code, actual amount and transaction time.
     */
    public static String STATUS = "order_status";

    public static String REMARK = "order_remark";

    public static String CONVERT_AMOUNT = "order_convertAmount";

    public static String ACTUAL_COIN_CODE = "order_actualCoinCode";

    public static String ACTUAL_AMOUNT = "order_actualAmount";

    public static String TX_TIME = "order_txTime";

}
