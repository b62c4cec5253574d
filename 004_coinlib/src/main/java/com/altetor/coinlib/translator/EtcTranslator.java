/*
 * Turns ETC node JSON into web3j Transaction objects and then into TransactionInfo records.
 * convert fills amount, recipient and coin code only for plain value transfers, using the chain's
 * own type and accuracy from CoinHelper. A transaction with call data keeps just its hash, block,
 * index, sender and JSON.
 */
package com.altetor.coinlib.translator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.util.coin.AccuracyUtil;
import com.altetor.coinlib.util.coin.CoinHelper;

import java.util.ArrayList;
import java.util.List;

import org.web3j.protocol.core.methods.response.Transaction;

public class EtcTranslator {

    private CoinHelper COIN_HELPER;

    public EtcTranslator(CoinHelper coinHelper) {
        COIN_HELPER = coinHelper;
    }


    public Transaction convertTransaction(JSONObject trans_result) throws CoinException {
        if (null == trans_result) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }
        return trans_result.toJavaObject(Transaction.class);
    }


    public List<Transaction> convertTransactionList(JSONObject trans_result) throws CoinException {
        if (null == trans_result) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }
        JSONArray array = trans_result.getJSONArray("transactions");
        // A block without a "transactions" array gives an empty list rather than an error.
        return null != array ? array.toJavaList(Transaction.class) : new ArrayList<Transaction>();
    }

    /**
     * 同步交易转接口交易
     */
    public TransactionInfo convert(Transaction tran) throws CoinException {
        if (null == tran) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }
        TransactionInfo info = new TransactionInfo();
        info.setTxKey(tran.getHash());
        info.setTxHash(tran.getHash());
        info.setBlockHash(tran.getBlockHash());
        info.setBlockNumber(tran.getBlockNumber().longValue());
        info.setTransactionIndex(tran.getTransactionIndex().intValue());

        info.setFromAddr(tran.getFrom());
        // A transaction carries no time of its own, so txTime stays unset.
        info.setTxData(JSON.toJSONString(tran));
        // Input that is null or exactly "0x" means no call data, so the record is a plain coin
        // transfer. Anything else leaves coinCode, toAddr and amount unset.
        if (null == tran.getInput() || tran.getInput().equals("0x")) {
            info.setCoinCode(COIN_HELPER.getChainInfo().getChainType());
            info.setToAddr(tran.getTo());
            // The integer value is scaled by the chain's coin accuracy through AccuracyUtil.
            info.setAmount(AccuracyUtil.convert(tran.getValue().toString(), COIN_HELPER.getChainInfo().getCoinAccuracy()));

        }
        // valid is never set on this path.
        return info;
    }


}
