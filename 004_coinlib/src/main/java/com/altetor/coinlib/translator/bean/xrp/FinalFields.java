package com.altetor.coinlib.translator.bean.xrp;

/**
 * The values a ledger entry holds after the transaction, beside PreviousFields.
 */
public class FinalFields {
    private Integer sequence;

    private String balance;

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
