/*
 * Stand-in: part of a small replacement for the com.azazar bitcoin JSON-RPC client, which no
 * registry serves. Only the members coinlib calls.
 */
package com.azazar.bitcoin.jsonrpcclient;

import java.util.Date;
import java.util.List;

/**
 * Typed calls of a Bitcoin-style node.
 */
public interface Bitcoin {

    String getNewAddress() throws BitcoinException;

    String getNewAddress(String label) throws BitcoinException;

    int getBlockCount() throws BitcoinException;

    String getBlockHash(int height) throws BitcoinException;

    Block getBlock(String blockHash) throws BitcoinException;

    RawTransaction getRawTransaction(String txId) throws BitcoinException;

    interface Block {
        List<String> tx();

        int height();

        Date time();
    }

    interface RawTransaction {
        String txId();

        String blockHash();

        List<Out> vOut();

        interface Out {
            int n();

            double value();

            ScriptPubKey scriptPubKey();

            interface ScriptPubKey {
                List<String> addresses();
            }
        }
    }
}
