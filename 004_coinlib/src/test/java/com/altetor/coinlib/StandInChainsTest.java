/*
 * Writes a ledger file that the local chain services read, then builds one chain per combination
 * of tag, source tag and source type through ChainFactory. Each test checks that getBlockNumber
 * returns the last block listed for that chain. The file must be written before the first query,
 * and its path and the ports come from environment variables with local defaults. Several chains
 * share one port and are told apart by source tag and type.
 */
package com.altetor.coinlib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.chain.ChainFactory;
import com.altetor.coinlib.enums.SourceType;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * The chains served by the chain stand-ins (stubs/chains.js) report the ledger's last block.
 */
class StandInChainsTest {

    /**
     * The chain type is the source tag upper-cased, matching the ledger keys, so source tag usdt
     * goes with the USDT entry.
     */
    private static long blockNumber(String tag, int coinNum, String sourceTag, SourceType type, int port) throws Exception {
        ServiceConfig config = new ServiceConfig();
        config.setType(type);
        config.setSourceTag(sourceTag);
        config.setProtocol("http");
        config.setIp("127.0.0.1");
        config.setPort(port);
        config.setUser(System.getenv().getOrDefault("OMNI_USER", "altetor"));
        config.setPassword(System.getenv().getOrDefault("OMNI_PASSWORD", "altetor-omni"));
        ChainInfo info = new ChainInfo();
        info.setChainType(sourceTag.toUpperCase());
        info.setCoinNum(coinNum);
        info.setTag(tag);
        return ChainFactory.createChain(config, info, null, null).getBlockNumber().getData();
    }

    private static int port(String name, String fallback) {
        return Integer.parseInt(System.getenv().getOrDefault(name, fallback));
    }

    @Test
    void eachChainGivesTheLedgersLastBlock() throws Exception {
        // USDT lists two blocks, 699 then 700, so the expected 700 shows the last block is
        // reported, not the first.
        String ledger = "{"
                + "\"USDT\":{\"blocks\":[{\"number\":699,\"time\":1700000000,\"txs\":[]},{\"number\":700,\"time\":1700000600,\"txs\":[]}]},"
                + "\"ETC\":{\"coinType\":\"0x3D\",\"blocks\":[{\"number\":9001,\"time\":1700000000,\"txs\":[]}]},"
                + "\"EOS\":{\"coinType\":\"0xC2\",\"symbol\":\"EOS\",\"blocks\":[{\"number\":121,\"time\":1700000000,\"txs\":[]}]},"
                + "\"VET\":{\"blocks\":[{\"number\":5002,\"time\":1700000000,\"txs\":[]}]},"
                + "\"XRP\":{\"blocks\":[{\"number\":40003,\"time\":1700000000,\"txs\":[]}]},"
                + "\"BCB\":{\"blocks\":[{\"number\":804,\"time\":1700000000,\"txs\":[]}]}}";
        Files.write(Paths.get(System.getenv().getOrDefault("CHAIN_LEDGER", "/tmp/altetor-ledger.json")),
                ledger.getBytes(StandardCharsets.UTF_8));

        // The same USDT entry, served over RPC and over a third-party source, gives 700 both ways.
        assertEquals(700, blockNumber("bitcoin", 200, "usdt", SourceType.RPC, port("OMNI_PORT", "18106")));
        assertEquals(700, blockNumber("bitcoin", 201, "usdt", SourceType.THIRDPARTY, port("USDT_API_PORT", "18102")));
        // ETC and EOS go through the same JH port and differ only in tag, coin number and source
        // tag.
        assertEquals(9001, blockNumber("ethCommon", 61, "etc", SourceType.JH, port("JH_PORT", "18101")));
        assertEquals(121, blockNumber("base", 194, "eos", SourceType.JH, port("JH_PORT", "18101")));
        assertEquals(5002, blockNumber("ethCommon", 818, "vet", SourceType.RPC, port("VET_PORT", "18104")));
        assertEquals(40003, blockNumber("base", 144, "xrp", SourceType.THIRDPARTY, port("XRP_PORT", "18105")));
        assertEquals(804, blockNumber("bcb", 300, "bcb", SourceType.THIRDPARTY, port("BCB_PORT", "18103")));
    }
}
