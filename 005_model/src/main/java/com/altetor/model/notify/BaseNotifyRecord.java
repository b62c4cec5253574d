package com.altetor.model.notify;

import com.altetor.model.BaseModel;

/**
 * Common parent of the notify records.
 */
public class BaseNotifyRecord extends BaseModel {

    private static final long serialVersionUID = 1L;

}
