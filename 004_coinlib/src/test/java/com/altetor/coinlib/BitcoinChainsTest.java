/*
 * Tests Bitcoin-style chains built by ChainFactory against a local regtest node. Each test first
 * pays a fresh address and mines one block through RegtestNode.payAndMine, then reads the result
 * back through the chain's Result-returning API. The returned triple ties node and chain together:
 * the address finds the payment, the txid checks the txKey form and hash lookups, and the height
 * picks the block. The last test runs the example entry point and checks what it prints.
 */
package com.altetor.coinlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.chain.BaseChain;
import com.altetor.coinlib.chain.BitcoinChain;
import com.altetor.coinlib.chain.BtcChain;
import com.altetor.dto.Result;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Bitcoin-style chains against the litecoind regtest node.
 */
class BitcoinChainsTest {

    /**
     * Picks the first transaction paying the address, or null if none does; a block can hold other
     * outputs besides the payment, so the list is filtered rather than indexed.
     */
    private static TransactionInfo paymentTo(List<TransactionInfo> list, String address) {
        return list.stream().filter(t -> address.equals(t.getToAddr())).findFirst().orElse(null);
    }

    @Test
    void btcReadsHeightBlocksHashesAndValidity() throws Exception {
        BaseChain chain = RegtestNode.chain("BTC", "btc", null);
        assertInstanceOf(BtcChain.class, chain);
        String[] paid = RegtestNode.payAndMine("1.25");
        long height = Long.parseLong(paid[2]);

        Result<Long> tip = chain.getBlockNumber();
        assertTrue(tip.getSuccess());
        assertTrue(tip.getData() >= height);

        Result<List<TransactionInfo>> block = chain.getTransactionsByNumber(height);
        assertTrue(block.getSuccess());
        TransactionInfo payment = paymentTo(block.getData(), paid[0]);
        assertNotNull(payment);
        // A payment's txKey is its txid and output index joined by '@', so a txid t paid at output
        // 1 gives "t@1".
        assertEquals(paid[1] + "@" + payment.getVout(), payment.getTxKey());
        // compareTo rather than equals, so 1.25 matches whatever scale the chain gives the amount,
        // such as 1.25000000.
        assertEquals(0, new BigDecimal("1.25").compareTo(payment.getAmount()));
        assertEquals(height, payment.getBlockNumber());
        assertTrue(payment.getValid());
        assertTrue(block.getData().stream().allMatch(t -> t.getToAddr() != null));

        Result<List<TransactionInfo>> byHash = chain.getTransactionByHash(paid[1]);
        assertTrue(byHash.getSuccess());
        assertEquals(payment.getTxKey(), paymentTo(byHash.getData(), paid[0]).getTxKey());

        assertTrue(chain.validateTranscation(paid[1]).getData());
        // A txid of repeated "00" that the node never saw yields an unsuccessful Result with false
        // data, not an exception.
        Result<Boolean> unknown = chain.validateTranscation("00".repeat(32));
        assertFalse(unknown.getSuccess());
        assertFalse(unknown.getData());

        // A height 1000 past the tip has no block, and the chain reports that as an unsuccessful
        // Result.
        assertFalse(chain.getTransactionsByNumber(tip.getData() + 1000).getSuccess());
    }

    @Test
    void ltcSourceAndBitcoinFallbackReadBlocksAndHashes() throws Exception {
        String[] paid = RegtestNode.payAndMine("0.5");
        // The same mined block is read once per source tag; both tags build a BitcoinChain over
        // the same node, and each payment's coin code is the tag upper-cased.
        for (String sourceTag : new String[]{"ltc", "bch"}) {
            BaseChain chain = RegtestNode.chain(sourceTag.toUpperCase(), "bitcoin", sourceTag);
            assertInstanceOf(BitcoinChain.class, chain);
            Result<List<TransactionInfo>> block = chain.getTransactionsByNumber(Long.parseLong(paid[2]));
            assertTrue(block.getSuccess(), sourceTag);
            TransactionInfo payment = paymentTo(block.getData(), paid[0]);
            assertEquals(0, new BigDecimal("0.5").compareTo(payment.getAmount()), sourceTag);
            assertEquals(sourceTag.toUpperCase(), payment.getCoinCode());

            Result<List<TransactionInfo>> byHash = chain.getTransactionByHash(paid[1]);
            assertEquals(payment.getTxKey(), paymentTo(byHash.getData(), paid[0]).getTxKey(), sourceTag);
        }
    }

    @Test
    void exampleChecksAHashOnTheNode() throws Exception {
        String[] paid = RegtestNode.payAndMine("0.1");
        // Points the example at the regtest node through system properties, set before main runs.
        System.setProperty("coinlib.rpc.protocol", "http");
        System.setProperty("coinlib.rpc.ip", "127.0.0.1");
        System.setProperty("coinlib.rpc.port", RegtestNode.PORT);
        System.setProperty("coinlib.rpc.user", RegtestNode.USER);
        System.setProperty("coinlib.rpc.password", RegtestNode.PASSWORD);
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured with autoflush so everything main prints lands in the
        // buffer, and the finally block restores it even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            // A mined txid should print true, and a hash of repeated "ab" that the node never saw
            // should print false.
            com.altetor.coinlib.Test.main(new String[]{paid[1]});
            com.altetor.coinlib.Test.main(new String[]{"ab".repeat(32)});
        } finally {
            System.setOut(stdout);
        }
        // the log shares standard output; the example's own lines are its results
        assertEquals(List.of("true", "false"), printed.toString().lines()
                .filter(line -> line.equals("true") || line.equals("false")).collect(Collectors.toList()));
    }
}
