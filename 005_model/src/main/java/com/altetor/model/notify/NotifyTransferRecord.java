/*
 * Maps the notify_transfer_record table onto BaseNotifyRecord, adding no fields of its own.
 */
package com.altetor.model.notify;

import javax.persistence.Table;

@Table(name = "notify_transfer_record")
public class NotifyTransferRecord extends BaseNotifyRecord {

    private static final long serialVersionUID = -6978981410074023668L;

}
