/*
 * Maps XRP ledger transactions onto TransactionInfo records, one record per transaction. The list
 * method spreads the work over a parallel stream and calls the single-transaction convert for each
 * element. Results and errors go into shared lists through AsynUtil, and the first recorded error
 * is rethrown once the stream has finished. convert and convertDetail fill the same fields from
 * two source shapes: Transaction nests the payment fields under tx, while TransactionDetail holds
 * them at its top level. Coin code and amount accuracy come from the injected CoinHelper.
 */
package com.altetor.coinlib.translator;

import com.alibaba.fastjson.JSON;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.BusinessException;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.translator.bean.xrp.Transaction;
import com.altetor.coinlib.translator.bean.xrp.TransactionDetail;
import com.altetor.coinlib.util.AsynUtil;
import com.altetor.coinlib.util.coin.AccuracyUtil;
import com.altetor.coinlib.util.coin.CoinHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class XrpTranslator {

    private final Logger log = Logger.getLogger(getClass());

    private CoinHelper COIN_HELPER;

    public XrpTranslator(CoinHelper coinHelper) {
        this.COIN_HELPER = coinHelper;
    }


    public List<TransactionInfo> convert(List<Transaction> tranList) throws CoinException {
        // Null or empty input fails with BusinessException instead of returning an empty list.
        if (null == tranList || tranList.size() < 1) {
            throw new BusinessException(ExceptionType.DO_NOT_GET_VALID_TRANSACTIONS);
        }

        log.info(">>>>>包含交易数：" + tranList.size());

        List<Exception> errorFlag = new ArrayList<>();
        List<TransactionInfo> list = new ArrayList<>();
        List<Integer> flag = new ArrayList<>();

        // Elements run concurrently, so the order of the returned list need not match tranList,
        // and the counter in the log line shows rough progress, not this element's position.
        tranList.parallelStream().forEach(tran -> {
            log.info("---循环---" + (AsynUtil.getFlagSize(flag) + 1) + "/" + tranList.size() + "  hash:" + tran.getTx().getHash());
            try {
                TransactionInfo t = convert(tran);
                if (null != t) {
                    AsynUtil.addList(list, t);
                }
            } catch (Exception e1) {
                // A BusinessException drops that one transaction and returns before setFlag, so it
                // is neither added to the result, recorded as an error, nor counted in the
                // progress tally.
                if (e1 instanceof BusinessException) {
                    return;
                }
                log.error("---交易解析失败---hash:" + tran.getTx().getHash());
                AsynUtil.addList(errorFlag, e1);
                e1.printStackTrace();
            }
            AsynUtil.setFlag(flag);
        });
        // Only the first recorded error is thrown, and only after every element has been
        // processed. A CoinException is rethrown as it is, and any other exception is wrapped with
        // its message. With no errors, the collected records are returned even if some
        // transactions were skipped.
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


    /**
     * 解析交易数据
     */
    public TransactionInfo convert(Transaction tran) throws CoinException {

        if (null == tran) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }

        String transactionResult = tran.getMeta().getTransactionResult();
        String transactionType = tran.getTx().getTransactionType();

        TransactionInfo info = new TransactionInfo();

        info.setTxKey(tran.getTx().getHash());
        info.setTxHash(tran.getTx().getHash());
        info.setCoinCode(COIN_HELPER.getChainInfo().getChainType());

        info.setBlockNumber(tran.getTx().getLedger_index());
        info.setTransactionIndex(tran.getMeta().getTransactionIndex());

        info.setFromAddr(tran.getTx().getAccount());//交易发送地址
        info.setToAddr(tran.getTx().getDestination());//交易接受地址
        info.setMemo(String.valueOf(tran.getTx().getDestinationTag()));//充值memo

        info.setAmount(AccuracyUtil.convert(tran.getMeta().getDelivered_amount(), COIN_HELPER.getChainInfo().getCoinAccuracy()));//转帐数量
        // Valid only when all three checks hold: result "tesSUCCESS" and type "Payment", both
        // compared ignoring case, and validated true. For example, a Payment with any other result
        // is still stored but marked false.
        info.setValid("tesSUCCESS".equalsIgnoreCase(transactionResult) && "Payment".equalsIgnoreCase(transactionType) && tran.getValidated()); // true 交易成功 false 交易失败

        info.setTxData(JSON.toJSONString(tran));

        return info;
    }


    /**
     * 解析交易数据
     */
    public TransactionInfo convertDetail(TransactionDetail tran) throws CoinException {

        if (null == tran) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }

        String transactionResult = tran.getMeta().getTransactionResult();
        String transactionType = tran.getTransactionType();

        TransactionInfo info = new TransactionInfo();

        // This is the same mapping as convert, but hash, account, destination, tag, ledger index
        // and the validated flag are read from the detail object itself instead of a nested tx.
        info.setTxKey(tran.getHash());
        info.setTxHash(tran.getHash());
        info.setCoinCode(COIN_HELPER.getChainInfo().getChainType());

        info.setBlockNumber(tran.getLedger_index());
        info.setTransactionIndex(tran.getMeta().getTransactionIndex());

        info.setFromAddr(tran.getAccount());//交易发送地址
        info.setToAddr(tran.getDestination());//交易接受地址
        info.setMemo(String.valueOf(tran.getDestinationTag()));//充值memo

        info.setAmount(AccuracyUtil.convert(tran.getMeta().getDelivered_amount(), COIN_HELPER.getChainInfo().getCoinAccuracy()));//转帐数量
        info.setValid("tesSUCCESS".equalsIgnoreCase(transactionResult) && "Payment".equalsIgnoreCase(transactionType) && tran.getValidated()); // true 交易成功 false 交易失败

        info.setTxData(JSON.toJSONString(tran));

        return info;
    }
}
