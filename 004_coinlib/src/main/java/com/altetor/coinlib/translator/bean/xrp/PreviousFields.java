/*
 * Holds a sequence number and a balance; like Meta's delivered amount, the balance is kept as
 * text, and the setters do no parsing or checks.
 */
package com.altetor.coinlib.translator.bean.xrp;

public class PreviousFields {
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
