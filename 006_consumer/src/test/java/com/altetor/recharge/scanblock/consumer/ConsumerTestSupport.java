package com.altetor.recharge.scanblock.consumer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.azazar.bitcoin.jsonrpcclient.BitcoinJSONRPCClient;

import com.googlecode.jsonrpc4j.JsonRpcHttpClient;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test set-up: a database of its own with the shipped schema and stubs/rows.sql, the litecoind
 * regtest node that stubs/litecoind.sh starts and the ledger of the chain stand-ins (same
 * environment settings and defaults as stubs/).
 */
public class ConsumerTestSupport {

    public static final String LEDGER = env("CHAIN_LEDGER", "/tmp/altetor-ledger.json");
    private static final JSONObject ledger = new JSONObject();
    private static boolean databaseReady;

    public static final String DB = "scanblock_test";
    public static final String LTC_PORT = env("LTC_RPC_PORT", "19443");
    public static final String LTC_USER = env("LTC_RPC_USER", "altetor");
    public static final String LTC_PASSWORD = env("LTC_RPC_PASSWORD", "altetor-rpc");

    private static String env(String name, String fallback) {
        String value = System.getenv(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /**
     * Once a run, before the consumer starts: recreates the test database from schema.sql and
     * stubs/rows.sql.
     */
    public static synchronized void resetDatabase() throws Exception {
        if (databaseReady) {
            return;
        }
        databaseReady = true;
        String script = read("src/main/resources/schema.sql") + ";" + read("../stubs/rows.sql");
        try (Connection connection = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
             Statement statement = connection.createStatement()) {
            statement.execute("DROP DATABASE IF EXISTS " + DB);
            statement.execute("CREATE DATABASE " + DB + " CHARACTER SET utf8mb4");
        }
        sql(script.replaceAll("(?m)^--.*$", "").split(";"));
    }

    public static void sql(String... statements) throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/" + DB, "root", "");
             Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                if (!sql.isBlank()) {
                    statement.execute(sql);
                }
            }
        }
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /**
     * Sets one chain's blocks in the stand-ins' ledger, e.g. chain("XRP", "{\"decimals\":6,\"blocks\":[...]}").
     */
    public static synchronized void ledger(String chain, String json) throws Exception {
        ledger.put(chain, JSON.parseObject(json));
        Files.write(Paths.get(LEDGER), ledger.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    public static Object rpc(String method, Object... args) throws Exception {
        return new BitcoinJSONRPCClient("http://" + LTC_USER + ":" + LTC_PASSWORD + "@127.0.0.1:" + LTC_PORT + "/").query(method, args);
    }

    public static final String ETH_URL = env("ETH_RPC_URL", "http://127.0.0.1:8545");

    /**
     * Sends a transaction on the ganache node from one of its accounts; gives its block number
     * and hash (ganache mines each transaction into a block of its own).
     */
    @SuppressWarnings("unchecked")
    public static String[] ethSend(int fromAccount, String to, String value, String data) throws Throwable {
        JsonRpcHttpClient eth = new JsonRpcHttpClient(new URL(ETH_URL));
        Map<String, String> tx = new HashMap<>();
        tx.put("from", ((List<String>) eth.invoke("eth_accounts", new Object[0], Object.class)).get(fromAccount));
        tx.put("to", to);
        tx.put("value", value);
        tx.put("data", data);
        tx.put("gas", "0x30d40");
        String hash = (String) eth.invoke("eth_sendTransaction", new Object[]{tx}, Object.class);
        Map<String, Object> receipt = (Map<String, Object>) eth.invoke("eth_getTransactionReceipt", new Object[]{hash}, Object.class);
        return new String[]{String.valueOf(Long.parseLong(((String) receipt.get("blockNumber")).substring(2), 16)), hash};
    }

    public static String newAddress() throws Exception {
        return (String) rpc("getnewaddress");
    }

    /**
     * Pays each address its amount in one transaction each, mines a block; gives the block height.
     */
    @SuppressWarnings("unchecked")
    public static long payAndMine(Map<String, Double> payments, List<String> txids) throws Exception {
        for (Map.Entry<String, Double> payment : payments.entrySet()) {
            txids.add((String) rpc("sendtoaddress", payment.getKey(), payment.getValue()));
        }
        List<String> blocks = (List<String>) rpc("generatetoaddress", 1, newAddress());
        return ((Number) ((Map<String, Object>) rpc("getblock", blocks.get(0))).get("height")).longValue();
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(200);
        }
    }
}
