/*
 * Drives coinlib's wallet operations through a BTC chain whose config carries a wallet connection:
 * issuing addresses, transfers, balances, order-address checks, MAC calculation, BCH address
 * conversion and token registration. Each test rebuilds the chain from RegtestNode's config, adds
 * the wallet config under WALLET, and registers a TKN token of accuracy 2. Transfers use a fresh
 * serial number and destination each time, so runs don't collide with earlier state. A wrong
 * access key is tested by building the same chain with another key.
 */
package com.altetor.coinlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altetor.coinlib.bean.BalanceInfo;
import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.bean.TransformBaseParameter;
import com.altetor.coinlib.bean.TransformExtendParameter;
import com.altetor.coinlib.chain.BaseChain;
import com.altetor.coinlib.chain.ChainFactory;
import com.altetor.coinlib.enums.SourceType;
import com.altetor.coinlib.service.wallet.CoinToken;
import com.altetor.coinlib.service.wallet.TransformBean;
import com.altetor.coinlib.service.wallet.WalletHelper;
import com.altetor.coinlib.util.bytes.ByteUtil;
import com.altetor.coinlib.util.security.HMACSHA1;
import com.altetor.dto.Result;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

/**
 * coinlib's wallet jobs through a BTC chain whose config carries the wallet, against the wallet
 * stand-in (stubs/wallet.js) and the litecoind regtest node.
 */
class WalletJobsTest {

    static final String WALLET_PORT = System.getenv().getOrDefault("WALLET_PORT", "18090");
    static final String WALLET_KEY = System.getenv().getOrDefault("WALLET_KEY", "00112233445566778899aabbccddeeff");

    /**
     * The key is a parameter so that one test can build a chain with a key the wallet does not
     * accept; EthChainTest reuses this config.
     */
    static ServiceConfig walletConfig(String key) {
        ServiceConfig wallet = new ServiceConfig();
        wallet.setType(SourceType.WALLET);
        wallet.setProtocol("http");
        wallet.setIp("127.0.0.1");
        wallet.setPort(Integer.parseInt(WALLET_PORT));
        wallet.setAccessKey(key);
        return wallet;
    }

    private static BaseChain chain(String key) throws Exception {
        ServiceConfig config = RegtestNode.config(null);
        config.setMinistrantConfigMap("WALLET", walletConfig(key));
        ChainInfo info = new ChainInfo();
        info.setChainType("BTC");
        info.setCoinNum(1);
        info.setCoinAccuracy(8);
        info.setTag("btc");
        ContractInfo token = new ContractInfo();
        token.setCoinCode("TKN");
        token.setCoinNum(3);
        token.setCoinAccuracy(2);
        // The token's accuracy of 2 is what truncates its transfers to two decimals.
        token.setContractAddr("token-contract");
        return ChainFactory.createChain(config, info, Collections.singletonList(token), null);
    }

    private static TransformBaseParameter base(String coinCode, String toAddr, String amount) {
        TransformBaseParameter base = new TransformBaseParameter();
        base.setSerialNumber("S" + System.nanoTime());
        base.setUserName("alice");
        base.setToAddr(toAddr);
        // A null amount stays unset rather than becoming zero.
        base.setAmount(amount == null ? null : new BigDecimal(amount));
        base.setCoinCode(coinCode);
        return base;
    }

    private static TransformExtendParameter extend() {
        Date now = new Date();
        // Every audit field is filled, so a refusal test can blank one at a time.
        return TransformExtendParameter.builder().createTime(now).audit1User("auditor").audit1Time(now)
                .comment("payout").audit2User("checker").audit2Time(now).build();
    }

    @Test
    void createAddressIssuesTheSameAddressForTheSameUser() throws Exception {
        BaseChain chain = chain(WALLET_KEY);
        Result<String> first = chain.createAddress("BTC", "alice");
        assertTrue(first.getSuccess());
        // Coin code matching ignores case: btc and BTC give the same user the same address, while
        // another user gets a different one.
        assertEquals(first.getData(), chain.createAddress("btc", "alice").getData());
        assertFalse(first.getData().equals(chain.createAddress("BTC", "bob").getData()));
        // A blank user name and a blank coin code each fail with a message naming that field.
        assertEquals("userName 不能为空", chain.createAddress("BTC", "").getMessage());
        assertEquals("coinCode 不能为空", chain.createAddress("", "alice").getMessage());
    }

    @Test
    void transformCreditsTheTruncatedAmountAndBalancesShowIt() throws Exception {
        BaseChain chain = chain(WALLET_KEY);
        String to = "dest-" + System.nanoTime();
        Result<String> transfer = chain.transform(base("BTC", to, "1.123456789"), extend());
        assertTrue(transfer.getSuccess(), transfer.getMessage());
        // Amounts are cut, not rounded, to the coin's accuracy: 1.123456789 at 8 places gives
        // 1.12345678, and TKN's 2.509 at 2 places gives 2.50. Because equals is used, the scale
        // must match as well.
        assertEquals(new BigDecimal("1.12345678"), chain.queryBalance("BTC", to).getData());
        assertTrue(chain.transform(base("TKN", to, "2.509"), extend()).getSuccess());
        assertEquals(new BigDecimal("2.50"), chain.queryBalance("TKN", to).getData());
        assertFalse(chain.queryBalance("DOGE", to).getSuccess());

        Result<BalanceInfo> detail = chain.queryBalanceDetail("BTC", to);
        assertEquals(new BigDecimal("1.12345678"), detail.getData().getBalance());
        // The detail's block number is the regtest node's current block count, compared through
        // their string forms.
        assertEquals(RegtestNode.rpc("getblockcount").toString(), detail.getData().getBlockNumber().toString());

        // The same chain with a different access key: the wallet rejects the transfer with code 1,
        // and the earlier balance is unchanged.
        Result<String> wrongKey = chain("ffeeddccbbaa99887766554433221100").transform(base("BTC", to, "1"), extend());
        assertFalse(wrongKey.getSuccess());
        assertEquals(1, wrongKey.getCode());
        assertEquals(new BigDecimal("1.12345678"), chain.queryBalance("BTC", to).getData());
    }

    @Test
    void transformRefusesEachMissingOrWrongField() throws Exception {
        BaseChain chain = chain(WALLET_KEY);
        // Each case starts from a complete, valid request and spoils one field, so the message
        // must name exactly that field; every refusal carries code -1.
        assertRefused(chain, "系统处理流水号 不能为空", b -> b.setSerialNumber(""), e -> { });
        assertRefused(chain, "流水创建时间 不能为空", b -> { }, e -> e.setCreateTime(null));
        assertRefused(chain, "用户在系统中的账户 不能为空", b -> b.setUserName(null), e -> { });
        assertRefused(chain, "打币地址 不能为空", b -> b.setToAddr(""), e -> { });
        assertRefused(chain, "转账金额 不能为空 或者 不能小于0", b -> b.setAmount(BigDecimal.ZERO), e -> { });
        // 0.000000001 is positive but truncates to zero at accuracy 8, so it gets the zero-amount
        // refusal and not the non-positive one.
        assertRefused(chain, "打币金额为零，不打币", b -> b.setAmount(new BigDecimal("0.000000001")), e -> { });
        assertRefused(chain, "未配置该币种类型", b -> b.setCoinCode("NONE"), e -> { });
        assertRefused(chain, "后台审核用户名 不能为空", b -> { }, e -> e.setAudit1User(""));
        assertRefused(chain, "后台审核时间 不能为空", b -> { }, e -> e.setAudit1Time(null));
        assertRefused(chain, "后台审核的一些备注性信息 不能为空", b -> { }, e -> e.setComment(""));
        assertRefused(chain, "审计模块的账户信息 不能为空", b -> { }, e -> e.setAudit2User(""));
        assertRefused(chain, "审计时间 不能为空", b -> { }, e -> e.setAudit2Time(null));

        // Calling the wallet helper directly with hot wallet index 6 gets the bad-index refusal
        // with code -1.
        TransformBean bean = TransformBean.builder().transSerial("S1").createTime(new Date()).userAccount("alice")
                .toAddr("dest").value(BigDecimal.ONE).coinType(1).decimal(8).hotWalletID(6).build();
        Result<String> hotWallet = chain.getWalletHelper().hotwallet_transform_outer(bean);
        assertEquals("热钱包索引号 错误", hotWallet.getMessage());
        assertEquals(-1, hotWallet.getCode());
    }

    private static void assertRefused(BaseChain chain, String message, Consumer<TransformBaseParameter> base,
                                      Consumer<TransformExtendParameter> extend) {
        // Builds a valid BTC request for 1 to dest, then lets each consumer spoil one field before
        // transform runs.
        TransformBaseParameter baseParam = base("BTC", "dest", "1");
        TransformExtendParameter extendParam = extend();
        base.accept(baseParam);
        extend.accept(extendParam);
        Result<String> result = chain.transform(baseParam, extendParam);
        assertEquals(message, result.getMessage());
        assertEquals(-1, result.getCode());
    }

    @Test
    void verifyOrderAddressKnowsWhomTheWalletIssuedAnAddressTo() throws Exception {
        BaseChain chain = chain(WALLET_KEY);
        String address = chain.createAddress("BTC", "carol").getData();
        // The wallet remembers whom each address went to: the issuing user verifies true and
        // anyone else false, including a user name that contains a space.
        assertTrue(chain.verifyOrderAddress("BTC", "carol", address).getData());
        assertFalse(chain.verifyOrderAddress("BTC", "dave", address).getData());
        String shared = chain.createAddress("BTC", "carol smith").getData();
        assertTrue(chain.verifyOrderAddress("BTC", "carol smith", shared).getData());
        Result<Boolean> unknown = chain.verifyOrderAddress("NONE", "carol", address);
        assertFalse(unknown.getSuccess());
        // An unknown coin code maps to coin type 0, and the message reports that value.
        assertEquals("coinType值非法。coinType：0", unknown.getMessage());
    }

    @Test
    void calcMacReturnsTheHmacOfItsDataUnderTheWalletKey() throws Exception {
        WalletHelper wallet = chain(WALLET_KEY).getWalletHelper();
        for (String data : new String[]{"abc", "{\"amount\":\"1.5\"}"}) {
            // The expected MAC is the HMAC-SHA1 of the data under the hex-decoded wallet key, as
            // upper-case hex; calc_mac must match it for both plain and JSON text.
            String expected = ByteUtil.bytes2hexString(HMACSHA1.HmacSHA1Encrypt(data, ByteUtil.hexStringToBytes(WALLET_KEY))).toUpperCase();
            assertEquals(expected, wallet.calc_mac(data).getData());
        }
    }

    @Test
    void walletConvertsBchAddressesAndRecordsTokens() throws Exception {
        WalletHelper wallet = chain(WALLET_KEY).getWalletHelper();
        String cashaddr = "bitcoincash:qpmgpt0v364u4wkxw6lfaqu9ft0qh53vmvlkq4f9lr";
        assertEquals(cashaddr, wallet.bch_convert_new("1BoatSLRHtKNngkdXEeobR76b53LETtpyT").getData());
        // Converting to the cashaddr form and back gives the original legacy address, and text
        // that is not an address fails.
        assertEquals("1BoatSLRHtKNngkdXEeobR76b53LETtpyT", wallet.bch_convert_old(cashaddr).getData());
        assertFalse(wallet.bch_convert_new("not-an-address").getSuccess());

        CoinToken token = new CoinToken();
        token.setBaseType("60");
        token.setTokenType("3932163");
        token.setAlias("TKN");
        token.setContract("0x52908400098527886E0F7030069857D2E4169EE7");
        token.setDecimals("2");
        assertTrue(wallet.setCoinToken(token).getSuccess());
        // The same token without a contract address is refused.
        token.setContract(null);
        assertFalse(wallet.setCoinToken(token).getSuccess());
    }
}
