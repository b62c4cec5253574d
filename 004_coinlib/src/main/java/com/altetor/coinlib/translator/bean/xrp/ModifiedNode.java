/*
 * Mutable holder for one ledger entry record: an entry type, a ledger index, a previousTxnID with
 * its ledger sequence, and two nested objects, PreviousFields and FinalFields. Every field is a
 * plain get/set pair with no checks, so any of them may be null.
 */
package com.altetor.coinlib.translator.bean.xrp;

public class ModifiedNode {
    private String ledgerEntryType;

    /**
     * This is a Long while PreviousFields.sequence is an Integer, so the two cannot be compared or
     * assigned directly without conversion.
     */
    private Long previousTxnLgrSeq;

    private String previousTxnID;

    private String ledgerIndex;

    private PreviousFields previousFields;

    private FinalFields finalFields;

    public String getLedgerEntryType() {
        return ledgerEntryType;
    }

    public void setLedgerEntryType(String ledgerEntryType) {
        this.ledgerEntryType = ledgerEntryType;
    }

    public Long getPreviousTxnLgrSeq() {
        return previousTxnLgrSeq;
    }

    public void setPreviousTxnLgrSeq(Long previousTxnLgrSeq) {
        this.previousTxnLgrSeq = previousTxnLgrSeq;
    }

    public String getPreviousTxnID() {
        return previousTxnID;
    }

    public void setPreviousTxnID(String previousTxnID) {
        this.previousTxnID = previousTxnID;
    }

    public String getLedgerIndex() {
        return ledgerIndex;
    }

    public void setLedgerIndex(String ledgerIndex) {
        this.ledgerIndex = ledgerIndex;
    }

    public PreviousFields getPreviousFields() {
        return previousFields;
    }

    public void setPreviousFields(PreviousFields previousFields) {
        this.previousFields = previousFields;
    }

    public FinalFields getFinalFields() {
        return finalFields;
    }

    public void setFinalFields(FinalFields finalFields) {
        this.finalFields = finalFields;
    }
}
