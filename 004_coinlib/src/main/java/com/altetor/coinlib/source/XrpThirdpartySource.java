/*
 * Reads XRP Ledger data through RippleHelper and converts it with an XrpTranslator built on
 * COIN_HELPER. Besides the latest ledger number, it resolves single transactions by hash and lists
 * an account's transactions. Detailed and summary transaction shapes use different translator
 * methods.
 */
package com.altetor.coinlib.source;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.service.xrp.RippleHelper;
import com.altetor.coinlib.translator.XrpTranslator;
import com.altetor.coinlib.translator.bean.xrp.Transaction;
import com.altetor.coinlib.translator.bean.xrp.TransactionDetail;

import java.util.ArrayList;
import java.util.List;

public class XrpThirdpartySource extends BaseCoinSource {

    private RippleHelper RIPPLE_HELPER;
    private XrpTranslator translator;

    public XrpThirdpartySource(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) throws CoinException {
        super(config, chainInfo, contractList);
        this.RIPPLE_HELPER = new RippleHelper(config);
        this.translator = new XrpTranslator(COIN_HELPER);
    }

    @Override
    public Long getBlockNumber() throws CoinException {
        return RIPPLE_HELPER.getBlockNumber();
    }

    @Override
    public List<TransactionInfo> getTransactionByHash(String hash) throws CoinException {
        TransactionDetail tran =  RIPPLE_HELPER.getTransactionByHash(hash);
        if (null == tran) {
            throw new CoinException(ExceptionType.GET_TRANSACTION_BY_HASH);
        }
        List<TransactionInfo> list = new ArrayList<>();
        // The lookup returns a TransactionDetail, which is converted with convertDetail and not
        // with the list-based convert used for account history.
        list.add(translator.convertDetail(tran));
        return list;
    }

    @Override
    public List<TransactionInfo> getTransactionsByAccount(String address, String conAddr, Long startid) throws CoinException {
        // Account history is fetched by address starting from startid; conAddr is not passed to
        // the helper.
        List<Transaction> tranList =  RIPPLE_HELPER.getTxDataByAccount(address, startid);
        return translator.convert(tranList);
    }
}
