/*
 * Wrapper around one ModifiedNode; Meta keeps a list of these as its affectedNodes.
 */
package com.altetor.coinlib.translator.bean.xrp;

public class AffectedNode {
    private ModifiedNode modifiedNode;

    public ModifiedNode getModifiedNode() {
        return modifiedNode;
    }

    public void setModifiedNode(ModifiedNode modifiedNode) {
        this.modifiedNode = modifiedNode;
    }
}
