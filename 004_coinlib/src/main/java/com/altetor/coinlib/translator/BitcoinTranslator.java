/*
 * Flattens a UTXO-style transaction into one TransactionInfo per output that names an address. The
 * three methods differ only in input form: raw JSON with height and epoch seconds passed
 * separately, raw JSON with a block JSON, or the JSON-RPC client's RawTransaction and Block types.
 * Each output keeps only its first address, is keyed as txid plus "@" plus its index n, and is
 * marked valid with no check against the node. Amounts are copied as the node gives them, with no
 * accuracy scaling.
 */
package com.altetor.coinlib.translator;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.azazar.bitcoin.jsonrpcclient.Bitcoin;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.util.date.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

public class BitcoinTranslator {
    private final Logger log = Logger.getLogger(getClass());

    /**
     * Format of every txTime string the three methods produce.
     */
    private final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * time is in epoch seconds and must be non-null, since it is multiplied by 1000 to get
     * milliseconds. A missing or empty vout array is an error rather than an empty result.
     */
    public List<TransactionInfo> convertTransaction(JSONObject tran, Long blockHeight, Long time, String coinCode) throws CoinException {
        if (null == tran) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }
        JSONArray vOut = tran.getJSONArray("vout");
        if (vOut == null || vOut.isEmpty()) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        List<TransactionInfo> list = new ArrayList<>();
        for (int index = 0; index < vOut.size(); index++) {
            JSONObject jsonObject = vOut.getJSONObject(index);
            JSONObject scriptPubKey = jsonObject.getJSONObject("scriptPubKey");
            // Outputs with no scriptPubKey or an empty address list produce no record, so the
            // result can be empty even when vout is not.
            if (scriptPubKey == null || null == scriptPubKey.getJSONArray("addresses") || scriptPubKey.getJSONArray("addresses").size() <= 0) {
                continue;
            }
            // This log line runs once per kept output, not once per transaction.
            log.info(">>>>>" + coinCode + " " + blockHeight + "块内交易" + tran.getString("txid") + "包含输出条数：" + vOut.size());
            String addr = scriptPubKey.getJSONArray("addresses").getString(0);
            TransactionInfo info = new TransactionInfo();
            // For txid "ab12" and output n 1 the key is "ab12@1", so each output of one
            // transaction gets its own record key.
            info.setTxKey(tran.getString("txid") + "@" + jsonObject.getString("n"));
            info.setTxHash(tran.getString("txid"));
            info.setCoinCode(coinCode);
            // This overload reads the block hash from the transaction's "hash" field, while the
            // block-JSON overload reads "blockhash".
            info.setBlockHash(tran.getString("hash"));
            info.setBlockNumber(blockHeight);
            info.setVout(jsonObject.getInteger("n"));
            info.setToAddr(addr);
            // The value string is parsed as given; a missing value makes the BigDecimal
            // constructor throw.
            info.setAmount(new BigDecimal(jsonObject.getString("value")));
            info.setTxTime(DateUtil.dateToString(calendar.getTime(), PATTERN));
            info.setValid(true);
            list.add(info);
        }
        return list;
    }

    public List<TransactionInfo> convert(JSONObject tran, JSONObject block, String coinCode) throws CoinException {
        if (null == tran) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }
        JSONArray vOutArray = tran.getJSONArray("vout");
        if (null == vOutArray || vOutArray.size() < 1) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }
        if (null == block) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }
        int size = vOutArray.size();
        log.info(">>>>>" + coinCode + " " + block.getString("height") + "块内交易" + tran.getString("txid") + "包含输出条数：" + size);
        List<TransactionInfo> list = new ArrayList<>();
        for (int index = 0; index < size; index++) {
            JSONObject jsonObject = vOutArray.getJSONObject(index);
            if (jsonObject == null || jsonObject.isEmpty()) {
                continue;
            }
            JSONObject scriptPubKey = jsonObject.getJSONObject("scriptPubKey");
            if (scriptPubKey == null || scriptPubKey.isEmpty()) {
                continue;
            }
            JSONArray addresses = scriptPubKey.getJSONArray("addresses");
            if (addresses == null || addresses.isEmpty()) {
                continue;
            }
            String addr = addresses.toJavaList(String.class).get(0);
            TransactionInfo info = new TransactionInfo();
            info.setTxKey(tran.getString("txid") + "@" + jsonObject.getString("n"));
            info.setTxHash(tran.getString("txid"));
            info.setCoinCode(coinCode);
            info.setBlockHash(tran.getString("blockhash"));
            // Long.valueOf throws NumberFormatException when the block has no numeric "height".
            info.setBlockNumber(Long.valueOf(block.getString("height")));
            info.setVout(jsonObject.getInteger("n"));
            info.setToAddr(addr);
            info.setAmount(new BigDecimal(jsonObject.getString("value")));
            // The block "time" is read as epoch seconds; getLongValue yields 0 when the field is
            // missing.
            info.setTxTime(DateUtil.dateToString(DateUtil.getDateBySecond(block.getLongValue("time")), PATTERN));
            info.setValid(true);
            list.add(info);
        }
        return list;
    }

    public List<TransactionInfo> convert(Bitcoin.RawTransaction tran, Bitcoin.Block block, String coinCode) throws CoinException {
        if (null == tran) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }
        if (null == tran.vOut() || tran.vOut().size() < 1) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }
        if (null == block) {
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }
        log.info(">>>>>" + coinCode + " " + block.height() + "块内交易" + tran.txId() + "包含输出条数：" + tran.vOut().size());
        List<TransactionInfo> list = new ArrayList<>();
        for (Bitcoin.RawTransaction.Out outBean : tran.vOut()) {
            if (null == outBean.scriptPubKey() || null == outBean.scriptPubKey().addresses() || outBean.scriptPubKey().addresses().size() <= 0) {
                continue;
            }
            String addr = outBean.scriptPubKey().addresses().get(0);
            TransactionInfo info = new TransactionInfo();
            info.setTxKey(tran.txId() + "@" + outBean.n());
            info.setTxHash(tran.txId());
            info.setCoinCode(coinCode);
            info.setBlockHash(tran.blockHash());
            info.setBlockNumber((long) block.height());
            info.setVout(outBean.n());
            info.setToAddr(addr);
            // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 rather than
            // becoming the exact binary value of the double.
            info.setAmount(BigDecimal.valueOf(outBean.value()));
            info.setTxTime(DateUtil.dateToString(block.time(), PATTERN));
            info.setValid(true);
            list.add(info);
        }
        return list;
    }
}
