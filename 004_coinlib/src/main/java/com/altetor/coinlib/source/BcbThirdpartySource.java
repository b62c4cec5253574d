/*
 * Serves BCB block height and transactions by passing each call to InternalHelper, which fetches
 * raw BcbTransaction lists. Those lists go to BcbTranslator, built with the base class's shared
 * CoinHelper, to get TransactionInfo. Operations not overridden here keep the base behaviour of
 * throwing NONSUPPORT_METHOD.
 */
package com.altetor.coinlib.source;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.service.bcb.InternalHelper;
import com.altetor.coinlib.translator.BcbTranslator;
import com.altetor.coinlib.translator.bean.BcbTransaction;

import java.util.List;

/**
 * 比特网BCB数据接口
 *
 */
public class BcbThirdpartySource extends BaseCoinSource {
    private InternalHelper INTERNAL_HELPER;
    private BcbTranslator translator;

    public BcbThirdpartySource(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) throws CoinException {
        super(config, chainInfo, contractList);

        this.INTERNAL_HELPER = new InternalHelper(config);
        this.translator = new BcbTranslator(this.COIN_HELPER);
    }

    @Override
    public Long getBlockNumber() throws CoinException {
        return this.INTERNAL_HELPER.getBlockNumber();
    }

    /**
     * Both lookups, by block number and by hash, return whatever list the translator builds from
     * the helper's result, with no empty check here.
     */
    @Override
    public List<TransactionInfo> getTransactionsByNumber(Long blockNumber) throws CoinException {
        List<BcbTransaction> tranList = this.INTERNAL_HELPER.getTransactionListByNumber(blockNumber);
        return translator.convert(tranList);
    }

    @Override
    public List<TransactionInfo> getTransactionByHash(String hash) throws CoinException {
        List<BcbTransaction> tranList = this.INTERNAL_HELPER.getTransactionByHash(hash);
        return translator.convert(tranList);
    }
}
