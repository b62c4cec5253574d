/*
 * Ethereum chain that takes address validation from EthCommonChain and answers balance queries
 * through a data source built once from CoinSourceFactory in the constructor. Both query methods
 * call the stored source and turn a CoinException into an alert plus an error Result, so callers
 * receive failures as values rather than exceptions.
 */
package com.altetor.coinlib.chain;

import com.altetor.coinlib.bean.BalanceInfo;
import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.source.BaseCoinSource;
import com.altetor.coinlib.source.CoinSourceFactory;
import com.altetor.dto.Result;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;

public class EthChain extends EthCommonChain {

    private final Logger log = Logger.getLogger(getClass());
    /**
     * Set only in the four-argument constructor, which the three-argument one reaches by passing a
     * null alert; each query passes it through requireSource before use.
     */
    private BaseCoinSource COIN_SOURCE;

    public EthChain(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) {
        this(config, chainInfo, contractList, null);
    }

    public EthChain(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList, Alertable alert) {
        super(config, chainInfo, contractList, alert);
        // A source error does not fail construction; it is logged and alerted, and the chain is
        // still built. Balance queries on it then answer with an error.
        try {
            COIN_SOURCE = CoinSourceFactory.getSource(config, chainInfo, contractList);
        } catch (CoinException e) {
            log.error(e.getMessage(), e);
            e.printStackTrace();
            sendAlert("coinlib", "初始化", "coinCode:" + chainInfo.getChainType() + " 发生异常。" + e.getMessage());
        }
    }

    /**
     * 查询地址余额
     *
     * @param coinCode 币种
     * @param address  地址
     * @return 查询结果
     */
    @Override
    public Result<BigDecimal> queryBalance(String coinCode, String address) {
        BigDecimal balance = null;
        try {
            balance = requireSource(COIN_SOURCE).queryBalance(coinCode, address);
        } catch (CoinException e) {
            sendAlert("coinlib", "查询地址余额", "coinCode:" + coinCode + "|address:" + address + " 发生异常。" + e.getMessage());
            return Result.error(e.getMessage());
        }
        // A negative balance is treated as an unsupported coin, so -1 for coinCode X becomes the
        // error "X为非支持查询币种", while zero and above are returned as success.
        if (balance.compareTo(BigDecimal.ZERO) < 0) {
            return Result.error(coinCode + "为非支持查询币种");
        } else {
            return Result.success(balance);
        }
    }

    /**
     * 查询地址余额，返回结果余额及高度
     *
     * @param coinCode 主链币
     * @param address  地址
     * @return 查询结果
     */
    @Override
    public Result<BalanceInfo> queryBalanceDetail(String coinCode, String address) {

        BalanceInfo info = null;
        try {
            info = requireSource(COIN_SOURCE).queryBalanceDetail(coinCode, address);
        } catch (CoinException e) {
            sendAlert("coinlib", "查询地址余额（含块高）", "coinCode:" + coinCode + "|address:" + address + " 发生异常。" + e.getMessage());
            return Result.error(e.getMessage());
        }
        // Unlike queryBalance, the detail result is passed on without any sign check.
        return Result.success(info);
    }
}
