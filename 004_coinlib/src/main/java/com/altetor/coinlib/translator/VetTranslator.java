/*
 * Splits one VETTransaction into one TransactionInfo per transfer, walking the outputs in order
 * and the transfers inside each. convert checks the outer structure and drives the two loops.
 * convertTx fills each record from the shared transaction metadata plus the single transfer, and
 * takes coin code and coin accuracy from the injected CoinHelper. All records of a transaction
 * share its hash, block data, time, revert flag and full JSON copy, and differ in key, output
 * index, addresses and amount.
 */
package com.altetor.coinlib.translator;

import com.alibaba.fastjson.JSON;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.translator.bean.vet.Output;
import com.altetor.coinlib.translator.bean.vet.Transfer;
import com.altetor.coinlib.translator.bean.vet.VETTransaction;
import com.altetor.coinlib.util.coin.AccuracyUtil;
import com.altetor.coinlib.util.coin.CoinHelper;
import com.altetor.coinlib.util.date.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class VetTranslator {

    private final Logger log = Logger.getLogger(getClass());

    private CoinHelper COIN_HELPER;

    public VetTranslator(CoinHelper coinHelper){
        this.COIN_HELPER = coinHelper;
    }


    /**
     * 解析交易数据
     */
    public List<TransactionInfo> convert(VETTransaction tran) throws CoinException {
        if (null == tran) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }

        List<TransactionInfo> list = new ArrayList<>();
        List<Output> outputs = tran.getOutputs();
        // A transaction with no outputs at all is an error, but an output with no transfers is
        // only logged and skipped. A transaction whose outputs all lack transfers therefore
        // returns an empty list rather than failing.
        if (null == outputs || outputs.size() < 1) {
            log.error("---交易信息解析失败，未找到Output---hash:" + tran.getMeta().getTxID());
            throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR);
        }
        for (int n=0;n<outputs.size();n++) {
            List<Transfer> transfers = outputs.get(n).getTransfers();
            if (null == transfers || transfers.size() < 1) {
                log.info("---未包含交易信息---hash:" + tran.getMeta().getTxID() + " n:" + n);
                continue;
            }
            // Each transfer yields exactly one record, appended in output order and then transfer
            // order, and n and m feed the key built in convertTx.
            for (int m = 0; m < transfers.size(); m++) {
                list.add(convertTx(transfers.get(m), tran, n, m));
            }
        }
        return list;
    }

    /**
     * 解析交易数据
     */
    private TransactionInfo convertTx(Transfer transfer, VETTransaction tran, int n, int m) {
        TransactionInfo info = new TransactionInfo();

        // The key adds the output index to the txid, e.g. txID "0xab" at output 2 gives "0xab@2";
        // a later transfer m of the same output adds its index too, e.g. "0xab@2@1". The hash alone
        // is shared by all records of the transaction.
        info.setTxKey(tran.getMeta().getTxID() + "@" + n + (m > 0 ? "@" + m : ""));

        info.setTxHash(tran.getMeta().getTxID());
        info.setCoinCode(COIN_HELPER.getChainInfo().getChainType());

        info.setBlockHash(tran.getMeta().getBlockID());
        info.setBlockNumber(tran.getMeta().getBlockNumber());
        info.setVout(n);
        info.setFromAddr(transfer.getSender()); //交易发送地址
        info.setToAddr(transfer.getRecipient()); //交易接受地址


        info.setAmount(AccuracyUtil.convert(transfer.getAmount(), COIN_HELPER.getChainInfo().getCoinAccuracy()));//转帐数量
        // Appending "000" to the timestamp text multiplies it by 1000 before stampToDate reads it,
        // e.g. 1600000000 becomes 1600000000000.
        info.setTxTime(DateUtil.stampToDate(tran.getMeta().getBlockTimestamp().toString() + "000")); //区块时间

        // A reverted transaction still produces records, but every record from it is marked
        // invalid.
        info.setValid(!tran.isReverted()); //true 交易成功 false 交易失败

        info.setTxData(JSON.toJSONString(tran));
        return info;
    }

}
