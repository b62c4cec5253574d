/*
 * Stand-in: part of a small replacement for the com.azazar bitcoin JSON-RPC client, which no
 * registry serves.
 */
package com.azazar.bitcoin.jsonrpcclient;

/**
 * A failed call: the node's error, or no answer.
 */
public class BitcoinException extends Exception {

    private static final long serialVersionUID = 1L;

    public BitcoinException(String message, Throwable cause) {
        super(message, cause);
    }
}
