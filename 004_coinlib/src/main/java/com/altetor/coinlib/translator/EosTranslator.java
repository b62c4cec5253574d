/*
 * Maps EOS transfers to TransactionInfo, either from a pre-parsed EosTransaction bean or from a
 * raw transaction JSON. Both paths look up the contract through CoinHelper and throw a
 * CoinException with NONSUPPORT_CONTRACT_ADDR when it is not listed. Both key the record by
 * transaction id alone, keep a memo only when it is non-blank and at most 64 characters, and store
 * the source as JSON in txData. convertTransactionList turns a JSON array into beans for the bean
 * path.
 */
package com.altetor.coinlib.translator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.NullBlockException;
import com.altetor.coinlib.translator.bean.EosTransaction;
import com.altetor.coinlib.util.coin.CoinHelper;
import com.altetor.coinlib.util.date.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class EosTranslator {
    private final Logger log = Logger.getLogger(getClass());

    private CoinHelper COIN_HELPER;

    public EosTranslator(CoinHelper coinHelper) {
        COIN_HELPER = coinHelper;
    }

    public List<EosTransaction> convertTransactionList(JSONArray trans_result) throws CoinException {
        // A null array counts as a missing block; an empty array gives an empty list.
        if (null == trans_result) {
            throw new NullBlockException();
        }
        return null != trans_result ? trans_result.toJavaList(EosTransaction.class) : new ArrayList<EosTransaction>();
    }


    public TransactionInfo convert(EosTransaction tran) throws CoinException {
        if (null == tran) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }
        ContractInfo contractInfo = COIN_HELPER.getContractInfoByContractAddr(tran.getConAddr());
        if (null == contractInfo) {
            log.info("---" + tran.getConAddr() + "非交易站支持合约，跳过：---" + tran.getTxHash());
            throw new CoinException(ExceptionType.NONSUPPORT_CONTRACT_ADDR);
        }
        TransactionInfo info = new TransactionInfo();
        // The hash alone is the key, so one transaction yields at most one record.
        info.setTxKey(tran.getTxHash());
        info.setTxHash(tran.getTxHash());
        info.setBlockNumber(tran.getBlockN());
        info.setFromAddr(tran.getFrom());
        info.setCoinCode(contractInfo.getCoinCode());
        info.setToAddr(tran.getTo());
        // getValue must be a decimal string; a non-numeric value makes BigDecimal throw.
        info.setAmount(new BigDecimal(tran.getValue()));
        // A longer memo is dropped entirely, not truncated, and a blank memo also leaves the field
        // unset.
        if(StringUtils.isNotBlank(tran.getMemo())&&tran.getMemo().length()<=64) {
            info.setMemo(tran.getMemo());
        }
        info.setTxTime(DateUtil.utcStringToLocalString(tran.getTimeStamp()));
        info.setTxData(JSON.toJSONString(tran));
        info.setValid("0x1".equals(tran.getStatus()));
        return info;
    }

    public TransactionInfo convertTransaction(JSONObject trans_result) throws CoinException {
        if (null == trans_result) {
            throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR);
        }
        TransactionInfo info = new TransactionInfo();
        info.setTxKey(trans_result.getString("id"));
        info.setTxHash(trans_result.getString("id"));
        info.setBlockNumber(trans_result.getLong("block_num"));
        info.setTxTime(DateUtil.utcStringToLocalString(trans_result.getString("block_time")));
        JSONObject trx = trans_result.getJSONObject("trx");
        // Validity is true only when the receipt status equals "executed", ignoring case; the
        // receipt object must be present.
        info.setValid("executed".equalsIgnoreCase(trx.getJSONObject("receipt").getString("status")));
        JSONObject signedTrx = trx.getJSONObject("trx");
        if (null == signedTrx) {
            throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR);
        }
        // Only the first action is read, so any further actions in the same transaction are
        // ignored.
        JSONObject action = signedTrx.getJSONArray("actions").getJSONObject(0);
        JSONObject data = action.getJSONObject("data");

        String conAddr = action.getString("account");
        // The contract check runs before the action-name check, so a non-transfer action on an
        // unlisted contract is reported as NONSUPPORT_CONTRACT_ADDR.
        ContractInfo contractInfo = COIN_HELPER.getContractInfoByContractAddr(conAddr);
        if (null == contractInfo) {
            log.info("---" + conAddr + "非交易站支持合约，跳过：---" + info.getTxHash());
            throw new CoinException(ExceptionType.NONSUPPORT_CONTRACT_ADDR);
        }
        String type = action.getString("name");
        if (!"transfer".equalsIgnoreCase(type)) {
            log.info("---" + type + "非交易信息，跳过：---" + info.getTxHash());
            throw new CoinException(ExceptionType.NOT_TRANSFER);
        }
        info.setFromAddr(data.getString("from"));
        info.setToAddr(data.getString("to"));
        String memo  = data.getString("memo");
        if(StringUtils.isNotBlank(memo)&&memo.length()<=64){
            info.setMemo(memo);
        }
        // quantity holds the amount and a symbol separated by a space: "1.5000 ABC" splits into
        // "1.5000" and "ABC", and only the first part becomes the amount.
        String[] quantity = data.getString("quantity").split(" ");
        info.setAmount(new BigDecimal(quantity[0]));
        info.setCoinCode(contractInfo.getCoinCode());
        info.setTxData(trans_result.toJSONString());
        return info;
    }

}
