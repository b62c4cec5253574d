/*
 * Reads USDT (Omni layer) data through OmniHelper and converts OmniTransaction records with a
 * UsdtTranslator. A block scan takes every transaction in the block from the helper, re-parses
 * that result into OmniTransaction objects, and converts them one at a time in a plain loop.
 * Entries the translator maps to null are dropped, so the result can be shorter than the block.
 * The single-hash path uses a different translator method and fails when nothing is produced.
 */
package com.altetor.coinlib.source;

import com.alibaba.fastjson.JSON;
import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.service.bitcoin.OmniHelper;
import com.altetor.coinlib.translator.UsdtTranslator;
import com.altetor.coinlib.translator.bean.OmniTransaction;
import com.altetor.coinlib.util.AsynUtil;
import com.altetor.coinlib.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class UsdtRpcSource extends BaseCoinSource {

    private final Logger log = Logger.getLogger(getClass());

    private OmniHelper OMNI_HELPER;
    private UsdtTranslator translator;

    public UsdtRpcSource(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) throws CoinException {
        super(config, chainInfo, contractList);
        this.OMNI_HELPER = new OmniHelper(config);
        this.translator = new UsdtTranslator();
    }

    @Override
    public Long getBlockNumber() throws CoinException {
        return OMNI_HELPER.getBlockNumber();
    }

    @Override
    public List<TransactionInfo> getTransactionsByNumber(Long blockNumber) throws CoinException {
        // The helper's result is serialised and parsed back into a list of OmniTransaction objects.
        String result = JSON.toJSONString(OMNI_HELPER.getAllTxByBlockNumber(blockNumber));
        // Only an empty serialised string is rejected here; parsing problems are caught in the
        // next step.
        if (StringUtil.isEmpty(result)) {
            throw new CoinException(ExceptionType.GET_BLOCK_BY_NUMBER, "blockNumber：" + blockNumber);
        }
        List<OmniTransaction> omniTransactionList;
        try {
            omniTransactionList = JSON.parseArray(result, OmniTransaction.class);
        } catch (Exception e) {
            // A parse failure becomes CONVERT_ERROR carrying just the block number; the caught
            // exception is not attached.
            throw new CoinException(ExceptionType.CONVERT_ERROR, "blockNumber：" + blockNumber);
        }

        List<TransactionInfo> list = new ArrayList<>();
        // This loop is sequential, so the flag list's size simply counts transactions already
        // handled and gives the "n/total" figure in each log line.
        List<Integer> flag = new ArrayList<>(omniTransactionList.size());
        for (OmniTransaction tx : omniTransactionList) {
            String logMessage = StringUtil.appendArgs("---USDT:循环块：", String.valueOf(blockNumber), "---",
                    (AsynUtil.getFlagSize(flag) + 1) + "/", String.valueOf(omniTransactionList.size()), "  hash：" + tx.getTxid());
            log.info(logMessage);

            // convertTransaction is the block-scan conversion, and its null results are skipped
            // rather than treated as errors.
            TransactionInfo tran = translator.convertTransaction(tx);
            if (null != tran) {
                AsynUtil.addList(list, tran);
            }
            AsynUtil.setFlag(flag);
        }
        return list;
    }

    @Override
    public List<TransactionInfo> getTransactionByHash(String hash) throws CoinException {
        // This path uses convert rather than convertTransaction, and a null result raises
        // GET_TRANSACTION_BY_HASH instead of being skipped.
        TransactionInfo tran = translator.convert(OMNI_HELPER.getTransaction(hash));
        if (null == tran) {
            throw new CoinException(ExceptionType.GET_TRANSACTION_BY_HASH);
        }
        List<TransactionInfo> list = new ArrayList<>();
        list.add(tran);
        return list;
    }
}
