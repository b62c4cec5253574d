/*
 * Maps the notify_recharge_record table onto BaseNotifyRecord, adding no fields of its own.
 */
package com.altetor.model.notify;

import javax.persistence.Table;

/**
 * 充值通知表
 * 
 */
@Table(name = "notify_recharge_record")
public class NotifyRechargeRecord extends BaseNotifyRecord {

    private static final long serialVersionUID = -7945281480508703764L;

}
