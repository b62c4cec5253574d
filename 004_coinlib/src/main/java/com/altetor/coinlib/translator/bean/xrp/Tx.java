package com.altetor.coinlib.translator.bean.xrp;

import lombok.Data;

/**
 * The transaction part of an account_tx entry.
 */
@Data
public class Tx {
    private String hash;
    private String transactionType;
    private Long ledger_index;
    private String account;
    private String destination;
    private Long destinationTag;
}
