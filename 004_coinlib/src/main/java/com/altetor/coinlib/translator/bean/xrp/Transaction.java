/*
 * Input shape for XrpTranslator.convert. meta supplies the result, index and delivered amount, and
 * tx supplies the hash, accounts, tag, type and ledger index. validated is the last of the three
 * checks that decide validity.
 */
package com.altetor.coinlib.translator.bean.xrp;

public class Transaction {
    private Meta meta;

    private Tx tx;

    private Boolean validated;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Tx getTx() {
        return tx;
    }

    public void setTx(Tx tx) {
        this.tx = tx;
    }

    public Boolean getValidated() {
        return validated;
    }

    public void setValidated(Boolean validated) {
        this.validated = validated;
    }
}
