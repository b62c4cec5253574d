/*
 * Test helper that builds coinlib configs and chains aimed at a local regtest node and also drives
 * the node directly over JSON-RPC. Connection settings are read once, when the class loads, from
 * the environment with defaults. config and chain build new objects on each call, and payAndMine
 * creates a confirmed payment that the chain tests then read back.
 */
package com.altetor.coinlib;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.chain.BaseChain;
import com.altetor.coinlib.chain.ChainFactory;
import com.altetor.coinlib.enums.SourceType;
import com.azazar.bitcoin.jsonrpcclient.BitcoinJSONRPCClient;

import java.util.List;

/**
 * The litecoind regtest node that stubs/litecoind.sh starts; its settings come from the same
 * environment variables, with the same defaults.
 */
public class RegtestNode {

    public static final String PORT = env("LTC_RPC_PORT", "19443");
    public static final String USER = env("LTC_RPC_USER", "altetor");
    public static final String PASSWORD = env("LTC_RPC_PASSWORD", "altetor-rpc");

    private static String env(String name, String fallback) {
        String value = System.getenv(name);
        // An unset variable and an empty one both fall back to the default.
        return value == null || value.isEmpty() ? fallback : value;
    }

    public static ServiceConfig config(String sourceTag) {
        ServiceConfig config = new ServiceConfig();
        config.setType(SourceType.RPC);
        config.setSourceTag(sourceTag);
        config.setProtocol("http");
        config.setIp("127.0.0.1");
        config.setPort(Integer.parseInt(PORT));
        config.setUser(USER);
        config.setPassword(PASSWORD);
        return config;
    }

    public static BaseChain chain(String chainType, String tag, String sourceTag) throws Exception {
        ChainInfo info = new ChainInfo();
        info.setChainType(chainType);
        // Every chain built here uses coin number 2 and accuracy 8, whatever its chain type.
        info.setCoinNum(2);
        info.setCoinAccuracy(8);
        info.setTag(tag);
        return ChainFactory.createChain(config(sourceTag), info, null, null);
    }

    public static Object rpc(String method, Object... args) throws Exception {
        // User and password go in the URL's user-info part, and a new client is made per call.
        return new BitcoinJSONRPCClient("http://" + USER + ":" + PASSWORD + "@127.0.0.1:" + PORT + "/").query(method, args);
    }

    /**
     * Pays the amount to a new address and mines it into a block; gives {address, txid, height}.
     */
    @SuppressWarnings("unchecked")
    public static String[] payAndMine(String amount) throws Exception {
        String address = (String) rpc("getnewaddress");
        // The node takes the amount as a JSON number, hence the parse to double.
        String txid = (String) rpc("sendtoaddress", address, Double.parseDouble(amount));
        // Mining one block to a second new address confirms the payment; that block's height is
        // then read through getblock.
        List<String> blocks = (List<String>) rpc("generatetoaddress", 1, rpc("getnewaddress"));
        String height = String.valueOf(((java.util.Map<String, Object>) rpc("getblock", blocks.get(0))).get("height"));
        return new String[]{address, txid, height};
    }
}
