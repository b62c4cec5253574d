/*
 * Turns BCB transaction beans into TransactionInfo records for contracts the CoinHelper
 * recognises. The list form of convert runs the single-item convert over a parallel stream. It
 * leaves out items that fail with a BusinessException and gathers every other failure, so the
 * first gathered one can be rethrown after the stream ends. The single-item convert builds the
 * record key, looks up the contract for its coin code and accuracy, scales the amount and stores
 * the whole bean as JSON.
 */
package com.altetor.coinlib.translator;

import com.alibaba.fastjson.JSON;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.BusinessException;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.NonSupportContractException;
import com.altetor.coinlib.exception.NullBlockException;
import com.altetor.coinlib.translator.bean.BcbTransaction;
import com.altetor.coinlib.util.AsynUtil;
import com.altetor.coinlib.util.coin.AccuracyUtil;
import com.altetor.coinlib.util.coin.CoinHelper;
import com.altetor.coinlib.util.date.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class BcbTranslator {
    private final Logger log = Logger.getLogger(getClass());

    private CoinHelper COIN_HELPER;

    public BcbTranslator(CoinHelper coinHelper) {
        COIN_HELPER = coinHelper;
    }

    public List<TransactionInfo> convert(List<BcbTransaction> tranList) throws CoinException {
        // A null or empty batch counts as a missing block rather than giving an empty list.
        if (null == tranList || tranList.size() < 1) {
            throw new NullBlockException();
        }
        log.info(">>>>>包含交易数：" + tranList.size());
        List<Exception> errorFlag = new ArrayList<>();
        List<TransactionInfo> list = new ArrayList<>();
        // Gets one entry per finished item, and its size only feeds the progress number in the log
        // line. Skipped items return before setFlag, so they are not counted.
        List<Integer> flag = new ArrayList<>();
        tranList.parallelStream().forEach(tran -> {
            log.info("---循环---" + (AsynUtil.getFlagSize(flag) + 1) + "/" + tranList.size() + "  hash:" + tran.getTxid());
            try {
                TransactionInfo t = convert(tran);
                if (null != t) {
                    AsynUtil.addList(list, t);
                }
            } catch (Exception e1) {
                // A BusinessException marks the item as skipped: it is left out of the result
                // without failing the batch.
                if (e1 instanceof BusinessException) {
                    return;
                }
                log.error("---交易解析失败---hash:" + tran.getTxid() + " key:" + tran.getKey());
                AsynUtil.addList(errorFlag, e1);
                e1.printStackTrace();
            }
            AsynUtil.setFlag(flag);
        });
        // Errors are checked only once every item has run, so one bad transaction does not stop
        // the others. A CoinException is rethrown as is and any other type is wrapped.
        if (errorFlag.size() > 0) {
            Exception e = errorFlag.get(0);
            if (e instanceof CoinException) {
                throw (CoinException) e;
            } else {
                throw new CoinException(e.getMessage(), e);
            }
        }
        return list;
    }

    public TransactionInfo convert(BcbTransaction tran) throws CoinException {
        if (null == tran) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }
        TransactionInfo info = new TransactionInfo();
        String hash = tran.getTxid();
        // A non-negative key keeps records apart within one hash: txid "ab12" with key 3 gives
        // "ab12@3", while a negative key leaves the plain txid.
        if (tran.getKey() >= 0) {
            hash += "@" + tran.getKey();
        }
        info.setTxKey(hash);
        info.setTxHash(tran.getTxid());
        ContractInfo contractInfo = COIN_HELPER.getContractInfoByContractAddr(tran.getContractAddr());
        if (null == contractInfo) {
            log.info("---" + tran.getContractAddr() + "非交易站支持合约，跳过：---" + hash);
            throw new NonSupportContractException();
        }
        info.setCoinCode(contractInfo.getCoinCode());
        info.setBlockHash(tran.getBlockHash());
        info.setBlockNumber(tran.getBlockNumber());
        info.setVout(tran.getKey());
        info.setFromAddr(tran.get_from());
        info.setToAddr(tran.get_to());
        // A blank amount leaves the amount unset instead of reaching AccuracyUtil.
        if (StringUtils.isNoneBlank(tran.getAmount())) {
            info.setAmount(AccuracyUtil.convert(tran.getAmount(), contractInfo.getCoinAccuracy()));
        }
        info.setTxTime(DateUtil.utcStringToLocalString(tran.getTxTime()));
        // Only the exact status "0x1" counts as valid; null or any other value gives false.
        info.setValid("0x1".equals(tran.getStatus()));
        info.setTxData(JSON.toJSONString(tran));
        return info;
    }

}
