package com.altetor.coinlib.translator.bean.xrp;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The answer of rippled's tx method: the transaction's fields with its meta beside them.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TransactionDetail extends Tx {
    private Meta meta;
    private Boolean validated;
}
