/*
 * Mutable bean that describes a token on a base chain: its type, alias, contract and decimals,
 * with no logic beyond plain getters and setters.
 */
package com.altetor.coinlib.service.wallet;

public class CoinToken {
    private String baseType;
    private String tokenType;
    private String alias;
    private String contract;
    /**
     * Held as text, so any caller that needs the number must parse it and handle null or
     * non-numeric values.
     */
    private String decimals;

    public String getBaseType() {
        return baseType;
    }

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getDecimals() {
        return decimals;
    }

    public void setDecimals(String decimals) {
        this.decimals = decimals;
    }
}
