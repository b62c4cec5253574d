/*
 * Wraps one chain behind an API that reports outcomes as Result values and draws on two back ends.
 * A BaseCoinSource, built by CoinSourceFactory from the ServiceConfig, answers block-height and
 * transaction queries. A WalletHelper, built from the wallet config, handles addresses, balances
 * and outgoing transfers, and CoinHelper maps coin codes to the numeric coin types and accuracies
 * the wallet expects. Most failures are caught, printed, reported through the optional Alertable
 * and turned into an error Result rather than thrown. queryBalanceDetail and validateTranscation
 * are composed from the simpler queries.
 */
package com.altetor.coinlib.chain;

import com.alibaba.fastjson.JSON;
import com.altetor.coinlib.bean.BalanceInfo;
import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.bean.TransformBaseParameter;
import com.altetor.coinlib.bean.TransformExtendParameter;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.NullBlockException;
import com.altetor.coinlib.service.wallet.TransformBean;
import com.altetor.coinlib.service.wallet.WalletHelper;
import com.altetor.coinlib.source.BaseCoinSource;
import com.altetor.coinlib.source.CoinSourceFactory;
import com.altetor.coinlib.util.coin.CoinHelper;
import com.altetor.dto.Result;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class BaseChain {
    private final Logger log = Logger.getLogger(this.getClass());
    private ServiceConfig CONFIG;
    protected ChainInfo CHAIN_INFO;
    protected List<ContractInfo> CONTRACT_LIST;
    protected WalletHelper WALLET_HELPER;
    /**
     * Stays null when the factory failed in the constructor; source-backed queries reach it
     * through requireSource, so that case surfaces there as a CoinException.
     */
    protected BaseCoinSource COIN_SOURCE;
    protected CoinHelper COIN_HELPER;
    /**
     * May be null, in which case every alert is silently dropped.
     */
    protected Alertable ALERT;

    /**
     * Builds a chain with no alert sink, so sendAlert does nothing for it.
     */
    public BaseChain(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) {
        this(config, chainInfo, contractList, null);
    }

    public BaseChain(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList, Alertable alert) {
        this.CONFIG = config;
        this.CHAIN_INFO = chainInfo;
        this.CONTRACT_LIST = contractList;
        // Assigned before the source is created so that a failure there can already be reported
        // through the alert sink.
        this.ALERT = alert;

        try {
            // If the source cannot be created, construction still completes with COIN_SOURCE left
            // null, and each query that needs the source answers with an error.
            this.COIN_SOURCE = CoinSourceFactory.getSource(this.CONFIG, chainInfo, contractList);
        } catch (CoinException e) {
            this.log.error(e.getMessage(), e);
            e.printStackTrace();
            this.sendAlert("coinlib", "初始化", "coinCode:" + chainInfo.getChainType() + " 发生异常。" + e.getMessage());
        }

        // The helpers are built even when the source failed, so the wallet-backed calls
        // (createAddress, queryBalance, transform, verifyOrderAddress) keep working without a
        // source.
        this.COIN_HELPER = new CoinHelper(chainInfo, contractList);
        this.WALLET_HELPER = new WalletHelper(config.getWalletConfig());
    }

    public final ChainInfo getChainInfo() {
        return this.CHAIN_INFO;
    }

    public final List<ContractInfo> getContractInfoList() {
        return this.CONTRACT_LIST;
    }

    public final WalletHelper getWalletHelper() {
        return this.WALLET_HELPER;
    }

    /**
     * The given source, or LOAD_COIN_SOURCE_IMPL when it could not be created with the chain.
     */
    protected final BaseCoinSource requireSource(BaseCoinSource source) throws CoinException {
        if (null == source) {
            throw new CoinException(ExceptionType.LOAD_COIN_SOURCE_IMPL, this.CHAIN_INFO.getChainType());
        }
        return source;
    }

    /**
     * Every alert sent through this overload has level info and null app id and app name.
     */
    protected void sendAlert(String moduleName, String eventName, String content) {
        this.sendAlert(null, null, moduleName, eventName, "info", content);
    }

    /**
     * Does nothing without an alert sink; the Result returned by the sink is ignored.
     */
    private void sendAlert(String appId, String appName, String moduleName, String eventName, String alertLevel, String content) {
        if (null != this.ALERT) {
            this.ALERT.sendAlert(appId, appName, moduleName, eventName, alertLevel, content);
        }
    }

    /**
     * userName is checked before coinCode, so with both empty the message names userName.
     * Otherwise the code is mapped to a coin type and the wallet is asked for the user's address;
     * any exception, including one from the mapping, becomes an error Result plus an alert.
     */
    public Result<String> createAddress(String coinCode, String userName) {
        if (StringUtils.isEmpty(userName)) {
            return Result.error("userName 不能为空");
        } else if (StringUtils.isEmpty(coinCode)) {
            return Result.error("coinCode 不能为空");
        } else {
            Result<String> result;
            try {
                Integer codeType = this.COIN_HELPER.getCoinTypeByCode(coinCode);
                result = this.WALLET_HELPER.get_user_wallet_addr(userName, codeType);
                this.log.info("创建地址：coinCode:" + coinCode + "，coinType：" + codeType + "，userName:" + userName + "，创建币地址结果：" + JSON.toJSONString(result));
            } catch (Exception e) {
                result = Result.error("创建币地址 发生异常。" + e.getMessage());
                e.printStackTrace();
                this.sendAlert("coinlib", "创建币地址", "coinCode:" + coinCode + "|userName:" + userName + " 发生异常。" + e.getMessage());
            }

            return result;
        }
    }

    public Result<Boolean> validateAddress(String address) {
        return Result.success(false);
    }

    /**
     * The wallet's Result is returned unchanged, failures included; only thrown exceptions are
     * converted into an error and an alert.
     */
    public Result<BigDecimal> queryBalance(String coinCode, String address) {
        Result<BigDecimal> result;
        try {
            Integer codeType = this.COIN_HELPER.getCoinTypeByCode(coinCode);
            result = this.WALLET_HELPER.query_balance(codeType, address);
        } catch (Exception e) {
            result = Result.error("查询地址余额 发生异常。" + e.getMessage());
            e.printStackTrace();
            this.sendAlert("coinlib", "查询地址余额", "coinCode:" + coinCode + "|address:" + address + " 发生异常。" + e.getMessage());
        }

        return result;
    }

    /**
     * Reads the balance from the wallet, then the block height from the coin source, returning the
     * message of the first step that fails. A missing source, or a height of zero or less,
     * therefore fails the whole call even when the balance was read.
     */
    public Result<BalanceInfo> queryBalanceDetail(String coinCode, String address) {
        try {
            Integer codeType = this.COIN_HELPER.getCoinTypeByCode(coinCode);
            Result<BigDecimal> balanceResult = this.WALLET_HELPER.query_balance(codeType, address);
            if (!balanceResult.getSuccess()) {
                return Result.error(balanceResult.getMessage());
            } else {
                Result<Long> blockNumberResult = this.getBlockNumber();
                if (!blockNumberResult.getSuccess()) {
                    return Result.error(blockNumberResult.getMessage());
                } else {
                    BalanceInfo balanceInfo = new BalanceInfo();
                    balanceInfo.setBalance(balanceResult.getData());
                    balanceInfo.setBlockNumber(blockNumberResult.getData());
                    return Result.success(balanceInfo);
                }
            }
        } catch (Exception e) {
            Result<BalanceInfo> result = Result.error("查询地址余额 发生异常。" + e.getMessage());
            e.printStackTrace();
            this.sendAlert("coinlib", "查询地址余额（含块高）", "coinCode:" + coinCode + "|address:" + address + " 发生异常。" + e.getMessage());
            return result;
        }
    }

    /**
     * Both parameters must be non-null. The coin-code lookups run outside the try, so only a
     * CoinException from hotwallet_transform_outer is turned into an error Result and an alert.
     */
    public Result<String> transform(TransformBaseParameter baseParam, TransformExtendParameter extendParam) {
        TransformBean parameter = new TransformBean();
        parameter.setTransSerial(baseParam.getSerialNumber());
        parameter.setCreateTime(extendParam.getCreateTime());
        parameter.setUserAccount(baseParam.getUserName());
        parameter.setToAddr(baseParam.getToAddr());
        parameter.setValue(baseParam.getAmount());
        parameter.setCoinType(this.COIN_HELPER.getCoinTypeByCode(baseParam.getCoinCode()));
        parameter.setDecimal(this.COIN_HELPER.getCoinAccuracyByCode(baseParam.getCoinCode()));
        // The coin code XRP, in any letter case, selects hot wallet id 4; every other code uses 1.
        if ("XRP".equalsIgnoreCase(baseParam.getCoinCode())) {
            parameter.setHotWalletID(4);
        } else {
            parameter.setHotWalletID(1);
        }

        parameter.setAudit1User(extendParam.getAudit1User());
        parameter.setAudit1Time(extendParam.getAudit1Time());
        parameter.setComment(extendParam.getComment());
        parameter.setAudit2User(extendParam.getAudit2User());
        parameter.setAudit2Time(extendParam.getAudit2Time());
        parameter.setCallback(extendParam.getCallback());

        try {
            return this.WALLET_HELPER.hotwallet_transform_outer(parameter);
        } catch (CoinException e) {
            this.log.error(e.getMessage(), e);
            e.printStackTrace();
            // The alert text is the base parameter serialized as JSON followed by the exception
            // message.
            this.sendAlert("coinlib", "热钱包转账", JSON.toJSONString(baseParam) + " 发生异常。" + e.getMessage());
            return Result.error(e.getMessage());
        }
    }

    /**
     * A missing source or a CoinException gives an error with -1 and the exception message. A
     * height of zero or less is also a failure, reported as -1 plus the height, so a source
     * returning 0 yields Result.error(-1, 0L).
     */
    public Result<Long> getBlockNumber() {
        Long blockNumber = 0L;

        try {
            blockNumber = requireSource(this.COIN_SOURCE).getBlockNumber();
        } catch (CoinException e) {
            this.sendAlert("coinlib", "获取最新块高", this.CHAIN_INFO.getChainType() + " 发生异常。" + e.getMessage());
            e.printStackTrace();
            return Result.error(-1, e.getMessage());
        }

        return blockNumber <= 0L?Result.error(-1, blockNumber):Result.success(blockNumber);
    }

    /**
     * A NullBlockException is answered with an empty successful list and no alert; any other
     * CoinException, including a missing source, yields an error and an alert.
     */
    public Result<List<TransactionInfo>> getTransactionsByNumber(Long blockNumber) {
        try {
            List<TransactionInfo> list = requireSource(this.COIN_SOURCE).getTransactionsByNumber(blockNumber);
            return Result.success(list);
        } catch (NullBlockException e) {
            e.printStackTrace();
            return Result.success(new ArrayList());
        } catch (CoinException e) {
            e.printStackTrace();
            this.sendAlert("coinlib", "通过块高获取交易列表", this.CHAIN_INFO.getChainType() + " 发生异常。" + e.getMessage());
            return Result.error(e.getMessage());
        }
    }

    /**
     * A null list from the source counts as failure (an error with no message, plus an alert),
     * while an empty list is returned as success.
     */
    public Result<List<TransactionInfo>> getTransactionByHash(String hash) {
        List<TransactionInfo> txs;
        try {
            txs = requireSource(this.COIN_SOURCE).getTransactionByHash(hash);
        } catch (CoinException e) {
            this.sendAlert("coinlib", "通过交易hash获取交易详情", hash + " 发生异常。" + e.getMessage());
            e.printStackTrace();
            return Result.error(e.getMessage());
        }

        if (null == txs) {
            this.sendAlert("coinlib", "通过交易hash获取交易详情", hash + " 获取内容失败。");
            return Result.error();
        } else {
            return Result.success(txs);
        }
    }

    /**
     * The flag starts at true, so a hash whose lookup succeeds with an empty list validates as
     * true. For transactions valid as [true, false, true], the loop stops at the second and
     * returns false.
     */
    public Result<Boolean> validateTranscation(String hash) {
        Result<List<TransactionInfo>> tranResult = this.getTransactionByHash(hash);
        if (!tranResult.getSuccess()) {
            this.sendAlert("coinlib", "校验交易是否有效", hash + " 校验失败。" + tranResult.getMessage());
            // The failure passes -1, the lookup's message and false as the data argument, so the
            // result does not read as a success.
            return Result.error(-1, tranResult.getMessage(), false);
        } else {
            Boolean flag = true;
            List<TransactionInfo> list = tranResult.getData();

            //且关系：所有交易都有效才视为有效
            for (TransactionInfo transactionInfo : list) {
                flag = transactionInfo.getValid();
                if (!flag) {
                    break;
                }
            }

            return Result.success(flag);
        }
    }

    /**
     * The source's list is wrapped as it is, whether empty or null.
     */
    public Result<List<TransactionInfo>> getTransactionsByAccount(String address, String conAddr, Long startid) {
        List<TransactionInfo> txs;
        try {
            txs = requireSource(this.COIN_SOURCE).getTransactionsByAccount(address, conAddr, startid);
        } catch (CoinException e) {
            this.sendAlert("coinlib", "通过账户查询交易列表", "address:" + address + "|conAddr:" + conAddr + "|startid:" + startid + " 发生异常。" + e.getMessage());
            e.printStackTrace();
            return Result.error(e.getMessage());
        }

        return Result.success(txs);
    }

    /**
     * The coin-type lookup sits outside the try, so an exception from it reaches the caller; only
     * failures inside address_verify become an error Result carrying false.
     */
    public Result<Boolean> verifyOrderAddress(String coinCode, String account, String address) {
        Integer coinType = this.COIN_HELPER.getCoinTypeByCode(coinCode);

        try {
            return this.WALLET_HELPER.address_verify(coinType, account, address);
        } catch (Exception e) {
            this.sendAlert("coinlib", "校验充币订单币地址合法性", "coinCode:" + coinCode + "|account:" + account + "|address:" + address + " 发生异常。" + e.getMessage());
            e.printStackTrace();
            return Result.error(e.getMessage(), false);
        }
    }
}
