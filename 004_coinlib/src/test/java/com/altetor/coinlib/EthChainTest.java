/*
 * Runs EthChain against a local Ethereum JSON-RPC node that has a token contract deployed. Helpers
 * call the node directly to fund addresses and send transactions from the node's own accounts. The
 * chain built by ChainFactory is then checked for balances, height and address validity, and its
 * WalletHelper for transaction states. Values go to the node as hex quantities and come back from
 * the chain as decimals scaled by the configured accuracy of 18.
 */
package com.altetor.coinlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altetor.coinlib.bean.BalanceInfo;
import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.chain.BaseChain;
import com.altetor.coinlib.chain.ChainFactory;
import com.altetor.coinlib.chain.EthChain;
import com.altetor.coinlib.enums.SourceType;
import com.altetor.coinlib.service.wallet.WalletHelper;
import com.altetor.dto.Result;
import com.googlecode.jsonrpc4j.JsonRpcHttpClient;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * EthChain on the ganache node that stubs/start.sh starts, with the ERC-20 that stubs/eth-token.js
 * deployed, and the wallet stand-in for transaction states.
 */
class EthChainTest {

    /**
     * Both settings come from the environment with local defaults, so the tests can point at
     * another node or contract without changing code.
     */
    static final String ETH_URL = System.getenv().getOrDefault("ETH_RPC_URL", "http://127.0.0.1:8545");
    static final String TOKEN = System.getenv().getOrDefault("TOKEN_ADDRESS", "0xe78a0f7e598cc8b0bb87894b0f60dd2a88d6a8ab");

    static Object eth(String method, Object... params) throws Throwable {
        return new JsonRpcHttpClient(new URL(ETH_URL)).invoke(method, params, Object.class);
    }

    @SuppressWarnings("unchecked")
    static String account(int index) throws Throwable {
        return ((List<String>) eth("eth_accounts")).get(index);
    }

    /** sends a transaction from the account and gives its hash */
    static String send(String from, String to, String value, String data) throws Throwable {
        Map<String, String> tx = new HashMap<>();
        tx.put("from", from);
        tx.put("to", to);
        tx.put("value", value);
        tx.put("data", data);
        // A fixed gas limit goes with every transaction, so the node uses it instead of estimating
        // one.
        tx.put("gas", "0x30d40");
        return (String) eth("eth_sendTransaction", tx);
    }

    static String word(String hex) {
        // Strips any 0x and left-pads the hex with zeros to 64 digits, one 32-byte word; "ff"
        // becomes 62 zeros then ff, and a longer input is not truncated.
        return String.format("%64s", hex.replaceFirst("^0x", "")).replace(' ', '0');
    }

    static String tokenTransfer(String to, BigInteger units) {
        // Call data is a fixed four-byte prefix, then the recipient word, then the amount word in
        // hex; 12.5 tokens at 18 decimals is 12500000000000000000 units.
        return "0xa9059cbb" + word(to) + word(units.toString(16));
    }

    private static BaseChain chain() throws Exception {
        ServiceConfig config = new ServiceConfig();
        config.setType(SourceType.RPC);
        config.setProtocol("http");
        config.setIp(new URL(ETH_URL).getHost());
        config.setPort(new URL(ETH_URL).getPort());
        // The wallet connection goes in the ministrant map under WALLET, with the key the wallet
        // tests use, so getWalletHelper can reach it.
        config.setMinistrantConfigMap("WALLET", WalletJobsTest.walletConfig(WalletJobsTest.WALLET_KEY));
        ChainInfo info = new ChainInfo();
        info.setChainType("ETH");
        info.setCoinNum(60);
        info.setCoinAccuracy(18);
        info.setTag("eth");
        ContractInfo token = new ContractInfo();
        token.setCoinCode("ATT");
        token.setCoinNum(1);
        token.setCoinAccuracy(18);
        token.setContractAddr(TOKEN);
        return ChainFactory.createChain(config, info, Collections.singletonList(token), null);
    }

    @Test
    void balancesHeightAndAddressesComeFromTheNode() throws Throwable {
        BaseChain chain = chain();
        assertInstanceOf(EthChain.class, chain);
        // A fresh address from the clock's nanoseconds, zero-padded to 40 hex digits, so each run
        // starts with zero balances.
        String holder = "0x" + String.format("%040x", System.nanoTime());
        send(account(0), holder, "0x1bc16d674ec80000", null);
        send(account(0), TOKEN, "0x0", tokenTransfer(holder, new BigInteger("12500000000000000000")));

        assertEquals(0, new BigDecimal("2").compareTo(chain.queryBalance("ETH", holder).getData()));
        assertEquals(0, new BigDecimal("12.5").compareTo(chain.queryBalance("ATT", holder).getData()));
        assertFalse(chain.queryBalance("NOPE", holder).getSuccess());

        // Parses the hex block number, minus 0x, in base 16; the assertions below expect no new
        // block between this read and the chain's reads.
        long height = new BigInteger(((String) eth("eth_blockNumber")).substring(2), 16).longValue();
        Result<BalanceInfo> detail = chain.queryBalanceDetail("ATT", holder);
        assertEquals(0, new BigDecimal("12.5").compareTo(detail.getData().getBalance()));
        assertEquals(height, detail.getData().getBlockNumber());
        assertEquals(height, chain.getBlockNumber().getData());

        assertTrue(chain.validateAddress(holder).getData());
        // The first 41 characters are 0x plus 39 digits, so appending g keeps the length but adds
        // a non-hex digit.
        assertFalse(chain.validateAddress(holder.substring(0, 41) + "g").getData());
    }

    @Test
    void walletGivesTheStateOfATransaction() throws Throwable {
        WalletHelper wallet = chain().getWalletHelper();
        String paid = send(account(0), account(1), "0x1", null);
        assertTrue(wallet.get_eth_transaction_state(paid).getSuccess());
        // A one-unit transfer sent from account 7 is expected to fail on chain, and the wallet
        // reports that as an unsuccessful state, as it does for an unknown hash.
        String reverted = send(account(7), TOKEN, "0x0", tokenTransfer(account(1), BigInteger.ONE));
        assertFalse(wallet.get_eth_transaction_state(reverted).getSuccess());
        assertFalse(wallet.get_eth_transaction_state("0x" + "ab".repeat(32)).getSuccess());
    }
}
