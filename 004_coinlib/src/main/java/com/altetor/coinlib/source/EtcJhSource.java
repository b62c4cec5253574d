/*
 * Feeds Ethereum Classic block and transaction data into the common coin-source interface, reading
 * everything through a JhHelper built from the service config and the chain's hex coin type. An
 * EtcTranslator first turns raw helper responses into web3j Transaction objects, then converts
 * each one into a TransactionInfo. Block scans do that conversion on a parallel stream and collect
 * results and failures into shared lists that are checked only after the stream ends.
 */
package com.altetor.coinlib.source;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.BusinessException;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.NullBlockException;
import com.altetor.coinlib.service.juhe.JhHelper;
import com.altetor.coinlib.translator.EtcTranslator;
import com.altetor.coinlib.util.AsynUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.web3j.protocol.core.methods.response.Transaction;

public class EtcJhSource extends BaseCoinSource {

    private final Logger log = Logger.getLogger(getClass());

    private JhHelper JH_HELPER;
    private EtcTranslator translator;

    public EtcJhSource(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) throws CoinException {
        super(config, chainInfo, contractList);
        // The helper is keyed by the hex coin type from COIN_HELPER, so the superclass constructor
        // has to run first.
        this.JH_HELPER = new JhHelper(config, COIN_HELPER.getHexCoinTypeByCode());
        this.translator = new EtcTranslator(COIN_HELPER);
    }

    @Override
    public Long getBlockNumber() throws CoinException {
        return JH_HELPER.getLocalBlockNumber();
    }

    @Override
    public List<TransactionInfo> getTransactionsByNumber(final Long blockNumber) throws CoinException {
        List<Transaction> tranList = translator.convertTransactionList(JH_HELPER.getBlockByNumber(blockNumber));
        // A null list and an empty list are treated the same way: both end in the
        // NullBlockException at the bottom.
        if (null != tranList && tranList.size() >= 1) {
            log.info(">>>>>" + blockNumber + "块内包含交易数：" + tranList.size());
            List<Exception> errorFlag = new ArrayList<>();
            List<TransactionInfo> list = new ArrayList<>();
            List<Integer> flag = new ArrayList<>();
            // Failures cannot be thrown out of the lambda, so they are queued in errorFlag. The
            // size of flag serves as the progress counter in the log line.
            tranList.parallelStream().forEach(tran -> {
                log.info("---循环块：" + blockNumber + "---"
                        + (AsynUtil.getFlagSize(flag) + 1) + "/" + tranList.size() + "  hash:" + tran.getHash());
                try {
                    TransactionInfo t = translator.convert(tran);
                    if (null != t) {
                        AsynUtil.addList(list, t);
                    }
                } catch (Exception e1) {
                    // A BusinessException drops this transaction silently. It is not recorded as
                    // an error, and the return also skips the counter update below.
                    if (e1 instanceof BusinessException) {
                        return;
                    }
                    log.error("---交易解析失败---hash:" + tran.getHash());
                    AsynUtil.addList(errorFlag, e1);
                    e1.printStackTrace();
                }
                AsynUtil.setFlag(flag);
            });
            // Only the first queued failure is rethrown. A CoinException passes through unchanged
            // and anything else is wrapped, so one failed transaction fails the whole block.
            if (errorFlag.size() > 0) {
                Exception e = errorFlag.get(0);
                if (e instanceof CoinException) {
                    throw (CoinException) e;
                }
                throw new CoinException(e.getMessage(), e);
            }
            log.info(">>>>>" + blockNumber + "块内交易列表size：" + list.size());
            return list;
        }
        throw new NullBlockException("blockNumber：" + blockNumber);
    }

    @Override
    public List<TransactionInfo> getTransactionByHash(String hash) throws CoinException {
        // The result is a one-element list, or a GET_TRANSACTION_BY_HASH error when the translator
        // yields no Transaction.
        Transaction tran = translator.convertTransaction(JH_HELPER.getTransactionByHash(hash));
        if (null == tran) {
            throw new CoinException(ExceptionType.GET_TRANSACTION_BY_HASH);
        }
        List<TransactionInfo> list = new ArrayList<>();
        list.add(translator.convert(tran));
        return list;
    }
}
