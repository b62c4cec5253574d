/*
 * Reads USDT (Omni layer) data from an outside service through UsdtThirdHelper, reusing the
 * UsdtTranslator for conversion. Block scans convert the helper's OmniTransaction list in parallel
 * and keep only non-null results. Lookup by hash wraps a single converted record in a list.
 */
package com.altetor.coinlib.source;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.service.thirdparty.UsdtThirdHelper;
import com.altetor.coinlib.translator.UsdtTranslator;
import com.altetor.coinlib.translator.bean.OmniTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UsdtThirdpartySource extends BaseCoinSource {

    private UsdtThirdHelper USDT_THIRD_HELPER;
    private UsdtTranslator translator;

    public UsdtThirdpartySource(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) throws CoinException {
        super(config, chainInfo, contractList);
        this.USDT_THIRD_HELPER = new UsdtThirdHelper(config);
        this.translator = new UsdtTranslator();
    }

    @Override
    public Long getBlockNumber() throws CoinException {
        return USDT_THIRD_HELPER.getBlockNumber();
    }

    @Override
    public List<TransactionInfo> getTransactionsByNumber(Long blockNumber) throws CoinException {
        // tranList is used without a null check, so the helper has to return a list even for an
        // empty block.
        List<OmniTransaction> tranList = USDT_THIRD_HELPER.getTransactionListByNumber(blockNumber);
        // filled from a parallel stream, so the list must be synchronized
        List<TransactionInfo> transactionInfoList = Collections.synchronizedList(new ArrayList<>(tranList.size()));
        // forEach on a parallel stream gives no ordering, so the result order need not match the
        // helper's list.
        tranList.parallelStream().forEach(tran -> {
            TransactionInfo transactionInfo = translator.convertTransaction(tran);
            if (transactionInfo != null) {
                transactionInfoList.add(transactionInfo);
            }
        });
        return transactionInfoList;
    }

    @Override
    public List<TransactionInfo> getTransactionByHash(String hash) throws CoinException {
        OmniTransaction omniTransaction = USDT_THIRD_HELPER.getTransactionByHash(hash);
        List<TransactionInfo> transactionInfoList = new ArrayList<>();
        // The list always holds exactly one element, whatever convert returns for the fetched
        // transaction.
        transactionInfoList.add(translator.convert(omniTransaction));
        return transactionInfoList;
    }
}
