/*
 * Stand-in: part of a small replacement for the com.azazar bitcoin JSON-RPC client, which no
 * registry serves. It hands the JSON-RPC work to jsonrpc4j.
 */
package com.azazar.bitcoin.jsonrpcclient;

import com.googlecode.jsonrpc4j.JsonRpcHttpClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * JSON-RPC over HTTP to the URL it is given; the URL's user:password becomes basic auth.
 */
public class BitcoinJSONRPCClient implements Bitcoin {

    private final JsonRpcHttpClient client;

    public BitcoinJSONRPCClient(String rpcUrl) throws MalformedURLException {
        URL url = new URL(rpcUrl);
        String userInfo = url.getUserInfo();
        Map<String, String> headers = userInfo == null ? Collections.emptyMap()
                : Collections.singletonMap("Authorization",
                        "Basic " + Base64.getEncoder().encodeToString(userInfo.getBytes(StandardCharsets.UTF_8)));
        client = new JsonRpcHttpClient(new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile()), headers);
    }

    public void setConnectTimeout(int millis) {
        client.setConnectionTimeoutMillis(millis);
    }

    /**
     * Calls the method with the arguments in order and gives the node's result as maps, lists and
     * plain values.
     */
    public Object query(String method, Object... args) throws BitcoinException {
        try {
            return client.invoke(method, args, Object.class);
        } catch (Throwable e) {
            throw new BitcoinException(method + ": " + e.getMessage(), e);
        }
    }

    @Override
    public String getNewAddress() throws BitcoinException {
        return (String) query("getnewaddress");
    }

    @Override
    public String getNewAddress(String label) throws BitcoinException {
        return (String) query("getnewaddress", label);
    }

    @Override
    public int getBlockCount() throws BitcoinException {
        return ((Number) query("getblockcount")).intValue();
    }

    @Override
    public String getBlockHash(int height) throws BitcoinException {
        return (String) query("getblockhash", height);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Block getBlock(String blockHash) throws BitcoinException {
        Map<String, Object> block = (Map<String, Object>) query("getblock", blockHash);
        return new Block() {
            public List<String> tx() {
                return (List<String>) block.get("tx");
            }

            public int height() {
                return ((Number) block.get("height")).intValue();
            }

            public Date time() {
                return new Date(((Number) block.get("time")).longValue() * 1000);
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public RawTransaction getRawTransaction(String txId) throws BitcoinException {
        Map<String, Object> tx = (Map<String, Object>) query("getrawtransaction", txId, true);
        List<RawTransaction.Out> outs = ((List<Map<String, Object>>) tx.get("vout")).stream()
                .map(out -> new RawTransaction.Out() {
                    public int n() {
                        return ((Number) out.get("n")).intValue();
                    }

                    public double value() {
                        return ((Number) out.get("value")).doubleValue();
                    }

                    public ScriptPubKey scriptPubKey() {
                        Map<String, Object> script = (Map<String, Object>) out.get("scriptPubKey");
                        return script == null ? null : () -> (List<String>) script.get("addresses");
                    }
                }).collect(Collectors.toList());
        return new RawTransaction() {
            public String txId() {
                return (String) tx.get("txid");
            }

            public String blockHash() {
                return (String) tx.get("blockhash");
            }

            public List<Out> vOut() {
                return outs;
            }
        };
    }
}
