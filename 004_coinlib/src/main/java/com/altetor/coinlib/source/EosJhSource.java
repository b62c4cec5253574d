/*
 * Serves EOS data through EosTranslator and JhHelper, which is built with the hex coin type that
 * CoinHelper derives. Account queries fetch raw data from the helper and turn it into
 * EosTransaction beans. Each bean is then converted to TransactionInfo in parallel, with results
 * and failures collected in shared lists, and the first failure is thrown only after all
 * conversions have run. Hash lookups convert a single transaction and wrap it in a one-element
 * list.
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
import com.altetor.coinlib.translator.EosTranslator;
import com.altetor.coinlib.translator.bean.EosTransaction;
import com.altetor.coinlib.util.AsynUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class EosJhSource extends BaseCoinSource {
    private final Logger log = Logger.getLogger(this.getClass());
    private JhHelper JH_HELPER;
    private EosTranslator translator;

    public EosJhSource(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) throws CoinException {
        super(config, chainInfo, contractList);
        
        this.JH_HELPER = new JhHelper(config, this.COIN_HELPER.getHexCoinTypeByCode());
        this.translator = new EosTranslator(this.COIN_HELPER);
    }

    @Override
    public Long getBlockNumber() throws CoinException {
        return this.JH_HELPER.getLocalBlockNumber();
    }

    @Override
    public List<TransactionInfo> getTransactionByHash(String hash) throws CoinException {
        TransactionInfo tran = this.translator.convertTransaction(this.JH_HELPER.getTransactionByHash(hash));

        // A null result from the translator is reported as GET_TRANSACTION_BY_HASH.
        if (null == tran) {
            throw new CoinException(ExceptionType.GET_TRANSACTION_BY_HASH);
        } else {
            List<TransactionInfo> list = new ArrayList<>();
            list.add(tran);
            return list;
        }
    }

    @Override
    public List<TransactionInfo> getTransactionsByAccount(String address, String conAddr, Long startid) throws CoinException {
        List<EosTransaction> tranList = this.translator.convertTransactionList(this.JH_HELPER.getTxDataByAccount(address, conAddr, startid));
        // When no transactions are found from startid onward, NullBlockException is raised
        // carrying the address, contract address and startid.
        if (null != tranList && tranList.size() >= 1) {
            log.info(">>>>>起始块号" + startid + "查询交易数：" + tranList.size());

            // errorFlag and list are filled from parallel threads through AsynUtil; flag gets one
            // mark per finished transaction and only feeds the progress log.
            List<Exception> errorFlag = new ArrayList<>();
            List<TransactionInfo> list = new ArrayList<>();
            List<Integer> flag = new ArrayList<>();

            tranList.parallelStream().forEach(tran -> {
                log.info("---循环账户：" + address + "交易---" + (AsynUtil.getFlagSize(flag) + 1) + "/" + tranList.size() + "  hash:" + tran.getTxHash());

                try {
                    TransactionInfo t = this.translator.convert(tran);
                    // A null conversion is left out of the result without counting as an error.
                    if (null != t) {
                        AsynUtil.addList(list, t);
                    }
                } catch (Exception e) {
                    // A BusinessException skips the transaction silently and returns before
                    // setFlag, so it is not counted in the progress marks.
                    if (e instanceof BusinessException) {
                        return;
                    }

                    log.error("---交易解析失败---hash:" + tran.getTxHash());
                    AsynUtil.addList(errorFlag, e);

                    e.printStackTrace();
                }

                AsynUtil.setFlag(flag);
            });

            // Any recorded failure discards the collected list. Which failure comes first depends
            // on thread timing, and exceptions other than CoinException are wrapped with their
            // message.
            if (errorFlag.size() > 0) {
                Exception e = errorFlag.get(0);
                if (e instanceof CoinException) {
                    throw (CoinException) e;
                } else {
                    throw new CoinException(e.getMessage(), e);
                }
            }

            // The order of list follows task completion, not the order returned by the helper.
            return list;
        } else {
            throw new NullBlockException("address：" + address + " conAddr：" + conAddr + " startid：" + startid);
        }
    }
}
