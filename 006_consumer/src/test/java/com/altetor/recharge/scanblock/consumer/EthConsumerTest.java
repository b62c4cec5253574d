/*
 * Sends ether, an ERC-20 transfer, an approve and a payment to an unregistered address on ganache,
 * scans the block of each, then checks which of them the consumer stored and with what coin and
 * amount.
 */
package com.altetor.recharge.scanblock.consumer;

import static com.altetor.recharge.scanblock.consumer.ConsumerTestSupport.ethSend;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ETH through the consumer, on the ganache node and the ERC-20 of stubs/start.sh; the registered
 * address and the token come from stubs/rows.sql.
 */
class EthConsumerTest extends ConsumerTestBase {

    static final String REGISTERED = "0x22d491bde2303f2f43325b2108d26f1eaba1e32b";
    static final String TOKEN = "0xe78a0f7e598cc8b0bb87894b0f60dd2a88d6a8ab";

    static String word(String hex) {
        // Strips 0x and left-pads with zeros to 64 hex digits, one 32-byte ABI word; a 40-digit
        // address gets 24 leading zeros.
        return String.format("%64s", hex.replaceFirst("^0x", "")).replace(' ', '0');
    }

    @BeforeAll
    static void database() throws Exception {
        ConsumerTestSupport.resetDatabase();
    }

    @Test
    void blocksStoreEtherAndTokenTransfersToRegisteredAddresses() throws Throwable {
        // 0x14d1120d7b160000 wei is 1.5 × 10^18, the 1.5 ether asserted below.
        String[] ether = ethSend(0, REGISTERED, "0x14d1120d7b160000", null);
        // Call data for transfer(address,uint256), selector 0xa9059cbb, sending 2.5 × 10^18 token
        // units to REGISTERED, while the call itself carries zero value.
        String[] token = ethSend(0, TOKEN, "0x0", "0xa9059cbb" + word(REGISTERED) + word("22b1c8c1227a0000"));
        // An approve call (selector 0x095ea7b3) on the same token, which must not be stored.
        String[] approve = ethSend(0, TOKEN, "0x0", "0x095ea7b3" + word(REGISTERED) + word("1"));
        String[] other = ethSend(0, "0x" + "12".repeat(20), "0x1", null);
        for (String[] sent : new String[][]{ether, token, approve, other}) {
            scan("ETH", "block", sent[0]);
        }
        String[] later = ethSend(0, REGISTERED, "0xde0b6b3a7640000", null);
        scan("ETH", "hash", later[1]);

        Map<String, Object> paid = row(ether[1]);
        assertEquals("ETH", paid.get("coinCode"));
        assertEquals(0, new BigDecimal("1.5").compareTo((BigDecimal) paid.get("amount")));
        Map<String, Object> transferred = row(token[1]);
        assertEquals("ATT", transferred.get("coinCode"));
        assertEquals(REGISTERED, transferred.get("toAddr"));
        assertEquals(0, new BigDecimal("2.5").compareTo((BigDecimal) transferred.get("amount")));
        assertEquals(1, row(later[1]).get("isValid"), "the wallet reports the transaction a success");
        assertFalse(stored(approve[1]) || stored(other[1]));
    }

    @Test
    void hashScanTakesValidityFromTheWallet() throws Throwable {
        // The test expects the wallet to report this transfer from account 7 as failed; the row is
        // still stored, with isValid 0.
        String[] reverted = ethSend(7, TOKEN, "0x0", "0xa9059cbb" + word(REGISTERED) + word("1"));
        scan("ETH", "hash", reverted[1]);
        assertEquals(0, row(reverted[1]).get("isValid"));
    }
}
