/*
 * Checks what ChainFactory builds for each tag and how those chains act without reading a block:
 * address validation per chain family, balance queries on an ETH chain whose source cannot load,
 * and the exception for an unknown tag. The helper sets the chain type to the tag upper-cased and
 * uses the regtest RPC config with no source tag.
 */
package com.altetor.coinlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.chain.BaseChain;
import com.altetor.coinlib.chain.ChainFactory;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.enums.SourceType;
import com.altetor.coinlib.exception.CoinException;

import org.junit.jupiter.api.Test;

class ChainFactoryTest {

    private static BaseChain chain(String tag) throws CoinException {
        ChainInfo info = new ChainInfo();
        info.setChainType(tag.toUpperCase());
        info.setTag(tag);
        return ChainFactory.createChain(RegtestNode.config(null), info, null, null);
    }

    @Test
    void validateAddressFollowsEachChainsAddressForm() throws Exception {
        BaseChain btc = chain("btc");
        // Each accepted address is paired with one that differs only in its last character, so a
        // true result cannot come from prefix and length alone.
        assertTrue(btc.validateAddress("1BoatSLRHtKNngkdXEeobR76b53LETtpyT").getData());
        assertFalse(btc.validateAddress("1BoatSLRHtKNngkdXEeobR76b53LETtpyU").getData());
        assertTrue(btc.validateAddress("rltc1qfxtqy0gdgzf60gzp4u42rm4jt7edlxaqw6avga").getData());
        assertFalse(btc.validateAddress("rltc1qfxtqy0gdgzf60gzp4u42rm4jt7edlxaqw6avgb").getData());
        assertFalse(btc.validateAddress("").getData());

        BaseChain eth = chain("ethCommon");
        assertTrue(eth.validateAddress("0x52908400098527886E0F7030069857D2E4169EE7").getData());
        assertFalse(eth.validateAddress("0x52908400098527886E0F7030069857D2E4169EG7").getData());
        // Without the 0x prefix, the same forty hex digits are refused.
        assertFalse(eth.validateAddress("52908400098527886E0F7030069857D2E4169EE7").getData());

        BaseChain bcb = chain("bcb");
        assertTrue(bcb.validateAddress("bcb6L5yRNPTuciSgXGHqYwn9N6NeoKpgp5e").getData());
        assertFalse(bcb.validateAddress("bcb6L5yRNPTuciSgXGHqYwn9N6NeoKpgp5f").getData());

        // The base chain refuses even an address that the btc chain accepts.
        assertFalse(chain("base").validateAddress("1BoatSLRHtKNngkdXEeobR76b53LETtpyT").getData());
    }

    @Test
    void anEthChainWhoseSourceCannotLoadAnswersBalanceQueriesWithErrors() throws Exception {
        ServiceConfig config = RegtestNode.config(null);
        // A WALLET source type on this connection leaves the ETH chain's source unable to load,
        // yet createChain still returns a chain whose balance calls fail in their Result instead
        // of throwing.
        config.setType(SourceType.WALLET);
        ChainInfo info = new ChainInfo();
        info.setChainType("ETH");
        info.setTag("eth");
        BaseChain chain = ChainFactory.createChain(config, info, null, null);
        assertFalse(chain.queryBalance("ETH", "0x1").getSuccess());
        assertFalse(chain.queryBalanceDetail("ETH", "0x1").getSuccess());
    }

    @Test
    void unknownTagIsNotSupported() {
        // createChain throws for a tag it has no chain for, with the NONSUPPORT_CHAIN name as the
        // message.
        CoinException e = assertThrows(CoinException.class, () -> chain("nochain"));
        assertEquals(ExceptionType.NONSUPPORT_CHAIN.getName(), e.getMessage());
    }
}
