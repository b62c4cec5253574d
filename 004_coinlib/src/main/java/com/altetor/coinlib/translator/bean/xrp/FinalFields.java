package com.altetor.coinlib.translator.bean.xrp;

/**
 * The values a ledger entry holds after the transaction: the same fields as PreviousFields.
 */
public class FinalFields extends PreviousFields {
}
