package com.altetor.coinlib.translator.bean.xrp;

import lombok.Data;

/**
 * The answer of rippled's tx method: the transaction's fields with its meta beside them.
 */
@Data
public class TransactionDetail {
    private String hash;
    private String transactionType;
    private Long ledger_index;
    private String account;
    private String destination;
    private Long destinationTag;
    private Meta meta;
    private Boolean validated;
}
