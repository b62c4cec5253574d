/*
 * Writes one ledger per chain into the shared ledger file before any test. Each test then sends a
 * block or account scan plus one hash scan and waits for the expected rows. It checks that failed
 * transfers are kept as invalid while transfers to other addresses or unregistered contracts are
 * left out.
 */
package com.altetor.recharge.scanblock.consumer;

import static com.altetor.recharge.scanblock.consumer.ConsumerTestSupport.ledger;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * USDT, ETC, EOS, VET, XRP and BCB through the consumer, against the chain stand-ins
 * (stubs/chains.js) and the ledger this test writes; registered addresses come from stubs/rows.sql.
 */
class ChainStandInsTest extends ConsumerTestBase {

    static final String USDT_TO = "1UsdtDepositAddressXXXXXXXXXXXXXXX";
    static final String ETC_TO = "0x00000000000000000000000000000000000e7c01";
    static final String VET_TO = "0x0000000000000000000000000000000000007e01";
    static final String XRP_TO = "rExchangeDepositXXXXXXXXXXXXXXXXX";
    static final String BCB_TO = "bcb6L5yRNPTuciSgXGHqYwn9N6NeoKpgp5e";
    static final String BCB_TOKEN = "bcbCvK4pZ1oKU3fXmRXR5C5bMDxFCQRuA5UL";
    static final String BCB_DC = "bcbLocFJG5Q792eLQXhvNkG417kwiaaoPH5a";

    /** a ledger transaction: hash, to, amount, then more key:value pairs in fastjson's lenient form */
    static String tx(String hash, String to, String amount, String more) {
        // For example tx("a", "b", "1", "") gives {hash:'a',from:'sender',to:'b',amount:'1'}; a
        // non-empty more follows a comma.
        return "{hash:'" + hash + "',from:'sender',to:'" + to + "',amount:'" + amount + "'" + (more.isEmpty() ? "" : "," + more) + "}";
    }

    static String block(long number, String... txs) {
        // time is 1700000000 plus the number, so block 500 has time 1700000500.
        return "{number:" + number + ",time:" + (1700000000 + number) + ",txs:[" + String.join(",", txs) + "]}";
    }

    @BeforeAll
    static void chains() throws Exception {
        // The database is reset only on the first call in a run, whichever test class makes it.
        ConsumerTestSupport.resetDatabase();
        // Block 500: usdt-1 pays the deposit address under contract 31, usdt-2 under contract 3,
        // usdt-3 under 31 but failed, usdt-4 pays another address; block 501 repeats the first
        // three for USDT_API.
        ledger("USDT", "{decimals:8,blocks:[" + block(500, tx("usdt-1", USDT_TO, "12.5", "contract:'31'"),
                tx("usdt-2", USDT_TO, "3", "contract:'3'"), tx("usdt-3", USDT_TO, "4", "contract:'31',status:'failed'"),
                tx("usdt-4", "1Other", "5", "contract:'31'")) + "," + block(501, tx("usdt-5", USDT_TO, "7", "contract:'31'"),
                tx("usdt-6", USDT_TO, "8", "contract:'3'"), tx("usdt-7", USDT_TO, "9", "contract:'31',status:'failed'")) + "]}");
        // Block 300 holds a plain value payment, one carrying input call data and one to another
        // address; block 301 holds etc-4 for the hash scan.
        ledger("ETC", "{coinType:'0x3D',decimals:18,blocks:[" + block(300, tx("etc-1", ETC_TO, "2.25", ""),
                tx("etc-2", ETC_TO, "1", "input:'0xa9059cbb'"), tx("etc-3", "0x1", "1", "")) + ","
                + block(301, tx("etc-4", ETC_TO, "0.5", "")) + "]}");
        // vet-1 carries three transfers, two to the deposit address on output 0 and one elsewhere;
        // vet-2 failed.
        ledger("VET", "{decimals:18,blocks:[" + block(70, tx("vet-1", VET_TO, "100", "output:0"), tx("vet-1", VET_TO, "6", "output:0"),
                tx("vet-1", "0x2", "5", ""),
                tx("vet-2", VET_TO, "1", "status:'failed'")) + "," + block(71, tx("vet-3", VET_TO, "2", "")) + "]}");
        // pageSize 2 against four blocks from 1000 on makes the account scan span more than one
        // page; xrp-2 failed and xrp-3 is unvalidated.
        ledger("XRP", "{decimals:6,pageSize:2,blocks:[" + block(999, tx("xrp-0", XRP_TO, "9", "memo:'1'")) + ","
                + block(1000, tx("xrp-1", XRP_TO, "25", "memo:'77'")) + "," + block(1001, tx("xrp-2", XRP_TO, "1", "status:'failed'"))
                + "," + block(1002, tx("xrp-3", XRP_TO, "2", "validated:false")) + "," + block(1003, tx("xrp-4", XRP_TO, "4", "")) + "]}");
        // BCB_DC gets 6 decimals of its own against the chain's 9; bcb-1 pays BCB_TOKEN, BCB_DC
        // and an unregistered contract.
        ledger("BCB", "{decimals:9,contracts:{'" + BCB_DC + "':6},blocks:[" + block(90, tx("bcb-1", BCB_TO, "4.5", "contract:'" + BCB_TOKEN + "'"),
                tx("bcb-1", BCB_TO, "3", "contract:'" + BCB_DC + "'"),
                tx("bcb-1", BCB_TO, "1", "contract:'bcbUnregisteredXXXXXXXXXXXXXXXXXXX'"),
                tx("bcb-2", "bcbOther", "1", "contract:'" + BCB_TOKEN + "'")) + ","
                + block(91, tx("bcb-3", BCB_TO, "2", "contract:'" + BCB_TOKEN + "'")) + "]}");
        eosLedger("");
    }

    static void eosLedger(String laterBlocks) throws Exception {
        // Replaces the whole EOS entry; laterBlocks, if given, must begin with a comma because it
        // follows block 12.
        ledger("EOS", "{coinType:'0xC2',decimals:4,symbol:'EOS',blocks:["
                + block(9, tx("eos-0", "exchangedepo", "0.1", "contract:'eosio.token'"), tx("eos-6", "exchangedepo", "0.2", "contract:'eosio.token'"))
                + "," + block(10, tx("eos-1", "exchangedepo", "1.25", "contract:'eosio.token',memo:'m1'")) + ","
                + block(12, tx("eos-2", "exchangedepo", "3", "contract:'eosio.token',memo:'m2',status:'failed'")) + laterBlocks + "]}");
    }

    private static void assertAmount(String expected, Map<String, Object> row) {
        // compareTo ignores scale, so 12.5 matches 12.50000000; a failure message shows the row's
        // txKey.
        assertEquals(0, new BigDecimal(expected).compareTo((BigDecimal) row.get("amount")), String.valueOf(row.get("txKey")));
    }

    @Test
    void usdtBlocksStoreValidPropertyThirtyOnePaymentsOverRpcAndApi() throws Exception {
        scan("USDT", "block", 500);
        scan("USDT", "hash", "usdt-3");
        Map<String, Object> paid = row("usdt-1");
        assertEquals("USDT", paid.get("chainType"));
        assertEquals("USDT", paid.get("coinCode"));
        assertAmount("12.5", paid);
        assertEquals(1, paid.get("isValid"));
        assertEquals(0, row("usdt-3").get("isValid"));
        // Checked only after row has waited for the stored rows, so the block scan has had time to
        // act on contract 3 and the other address.
        assertFalse(stored("usdt-2") || stored("usdt-4"));

        // The same ledger read through the USDT_API chain type stores its rows under that type.
        scan("USDT_API", "block", 501);
        scan("USDT_API", "hash", "usdt-7");
        assertEquals("USDT_API", row("usdt-5").get("chainType"));
        assertAmount("7", row("usdt-5"));
        assertEquals(0, row("usdt-7").get("isValid"));
        assertFalse(stored("usdt-6"));
    }

    @Test
    void etcBlocksStorePlainValuePaymentsScaledByTheChainAccuracy() throws Exception {
        scan("ETC", "block", 300);
        scan("ETC", "hash", "etc-4");
        assertAmount("2.25", row("etc-1"));
        assertEquals("ETC", row("etc-1").get("coinCode"));
        assertAmount("0.5", row("etc-4"));
        // Only plain value payments to the registered address are kept: etc-2 carries call data
        // and etc-3 pays elsewhere.
        assertFalse(stored("etc-2") || stored("etc-3"));
    }

    @Test
    void eosAccountScansStoreTransfersFromAHeightOnAndFailOnUnregisteredContracts() throws Exception {
        // An account scan from height 11 stores eos-2 at block 12 but not eos-1 at block 10; eos-0
        // at block 9 comes only through its hash.
        scan("EOS", "account", 11);
        scan("EOS", "hash", "eos-0");
        Map<String, Object> later = row("eos-2");
        assertEquals("m2", later.get("memo"));
        assertEquals(0, later.get("isValid"));
        assertAmount("3", later);
        row("eos-0");
        assertFalse(stored("eos-1"));

        // A hash scan reaches eos-1 even though it lies below the start height, and stores it as
        // valid with its memo.
        scan("EOS", "hash", "eos-1");
        assertEquals(1, row("eos-1").get("isValid"));
        assertEquals("m1", row("eos-1").get("memo"));

        // Adds block 14 with a fake.token transfer and block 15 with a valid one; the scan from 13
        // fails at the unregistered contract, so neither is stored.
        eosLedger("," + block(14, tx("eos-4", "exchangedepo", "5", "contract:'fake.token'")) + ","
                + block(15, tx("eos-5", "exchangedepo", "1", "contract:'eosio.token'")));
        scan("EOS", "account", 13);
        scan("EOS", "hash", "eos-6");
        row("eos-6");
        assertFalse(stored("eos-4") || stored("eos-5"));
    }

    @Test
    void vetBlocksStoreOneRowPerTransferAndRevertedOnesAsInvalid() throws Exception {
        scan("VET", "block", 70);
        scan("VET", "hash", "vet-3");
        // Keys are hash@output: the first vet-1 transfer on output 0 is vet-1@0 and the second on
        // that output vet-1@0@1, while vet-1@1 must not exist.
        Map<String, Object> first = row("vet-1@0");
        assertAmount("100", first);
        assertEquals(1, first.get("isValid"));
        assertAmount("6", row("vet-1@0@1"));
        assertEquals(0, row("vet-2@0").get("isValid"));
        row("vet-3@0");
        assertFalse(stored("vet-1@1"));
    }

    @Test
    void xrpAccountScansStorePaymentsWithTheirTagAndValidity() throws Exception {
        // The account scan from 1000 skips xrp-0 at block 999 and stores each later payment with
        // its memo, giving isValid 0 to the failed and the unvalidated one.
        scan("XRP", "account", 1000);
        Map<String, Object> paid = row("xrp-1");
        assertEquals("77", paid.get("memo"));
        assertEquals(1, paid.get("isValid"));
        assertAmount("25", paid);
        assertNotNull(paid.get("txTime"), "a missing time falls back to the time of storing");
        assertEquals(0, row("xrp-2").get("isValid"));
        assertEquals(0, row("xrp-3").get("isValid"));
        assertEquals(1, row("xrp-4").get("isValid"));
        assertFalse(stored("xrp-0"));

        scan("XRP", "hash", "xrp-0");
        assertEquals("1", row("xrp-0").get("memo"));
    }

    @Test
    void bcbBlocksStoreTransfersOfRegisteredContracts() throws Exception {
        scan("BCB", "block", 90);
        scan("BCB", "hash", "bcb-3");
        // Transfers of one hash are keyed by index: @0 is BCB_TOKEN as coin BCB, @1 is BCB_DC as
        // coin DC, and @2, the unregistered contract, is not stored.
        Map<String, Object> paid = row("bcb-1@0");
        assertEquals("BCB", paid.get("coinCode"));
        assertAmount("4.5", paid);
        assertEquals(1, paid.get("isValid"));
        assertEquals("DC", row("bcb-1@1").get("coinCode"));
        assertAmount("3", row("bcb-1@1"));
        row("bcb-3@0");
        assertFalse(stored("bcb-1@2") || stored("bcb-2@0"));
    }
}
