/*
 * Holds the outcome part of an XRP transaction as XrpTranslator reads it. transactionResult feeds
 * the validity check, and transactionIndex becomes the record's transaction index.
 * delivered_amount, held as text, is passed to AccuracyUtil to produce the amount.
 */
package com.altetor.coinlib.translator.bean.xrp;

import java.util.List;

public class Meta {
    private Integer transactionIndex;

    private List<AffectedNode> affectedNodes;

    private String transactionResult;

    /**
     * Kept as a String and converted only in the translator, so filling this bean involves no
     * number parsing.
     */
    private String delivered_amount;

    public Integer getTransactionIndex() {
        return transactionIndex;
    }

    public void setTransactionIndex(Integer transactionIndex) {
        this.transactionIndex = transactionIndex;
    }

    public List<AffectedNode> getAffectedNodes() {
        return affectedNodes;
    }

    public void setAffectedNodes(List<AffectedNode> affectedNodes) {
        this.affectedNodes = affectedNodes;
    }

    public String getTransactionResult() {
        return transactionResult;
    }

    public void setTransactionResult(String transactionResult) {
        this.transactionResult = transactionResult;
    }

    public String getDelivered_amount() {
        return delivered_amount;
    }

    public void setDelivered_amount(String delivered_amount) {
        this.delivered_amount = delivered_amount;
    }
}
