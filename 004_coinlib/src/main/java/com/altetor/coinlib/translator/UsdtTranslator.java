/*
 * Maps one Omni transaction onto a TransactionInfo record for USDT, after filtering by property
 * id. Both entry points copy the same fields: the txid serves as both key and hash, the coin code
 * is fixed to USDT, block time is formatted with PATTERN, and the whole source object is kept as
 * JSON text. They differ on rejection. convertTransaction returns null for null, non-USDT or
 * invalid input. convert throws for null and non-USDT input, and lets invalid transactions through
 * with valid set to false.
 */
package com.altetor.coinlib.translator;

import com.alibaba.fastjson.JSON;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.BusinessException;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.translator.bean.OmniTransaction;
import com.altetor.coinlib.util.date.DateUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class UsdtTranslator {

    private final Logger log = Logger.getLogger(getClass());

    private final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final String USDT = "USDT";

    /**
     * This is an exact string match, so the property id must equal this text with no padding or
     * leading zeros.
     */
    private final String USDT_PROPERTY_ID = "31";

    //数据转换
    public TransactionInfo convertTransaction(OmniTransaction tran) {
        if (null == tran) {
            return null;
        }

        //判断是否为USDT交易
        if (StringUtils.isBlank(tran.getPropertyid()) || !tran.getPropertyid().equals(USDT_PROPERTY_ID)) {
            log.info("---非USDT交易，跳过：---" + tran.getTxid());
            return null;
        }

        // Only transactions reported valid reach the mapping below, so any record this method
        // returns has valid true.
        if(!tran.getValid()) {
            log.info("---USDT交易失败，跳过：---" + tran.getTxid());
            return null;
        }

        TransactionInfo info = new TransactionInfo();
        info.setTxKey(tran.getTxid());
        info.setTxHash(tran.getTxid());
        info.setCoinCode(USDT);
        info.setBlockHash(tran.getBlockhash());
        info.setBlockNumber((long)tran.getBlock().intValue());
        info.setTransactionIndex(tran.getPositioninblock());
        info.setFromAddr(tran.getSendingaddress());//交易发送地址
        info.setToAddr(tran.getReferenceaddress());//交易接受地址

        info.setAmount(tran.getAmount());//转帐数量
        info.setTxTime(DateUtil.dateToString(tran.getBlocktime(), PATTERN));
        info.setValid(tran.getValid()); //true 交易成功 false 交易失败
        info.setTxData(JSON.toJSONString(tran));
        return info;
    }

    //数据转换
    public TransactionInfo convert(OmniTransaction tran) throws CoinException {
        if (null == tran) {
            // Unlike convertTransaction, null input is an error here, and a non-USDT property id
            // raises a separate BusinessException that callers can tell apart from conversion
            // errors.
            throw new CoinException(ExceptionType.CONVERT_ERROR);
        }

        //判断是否为USDT交易
        if (StringUtils.isBlank(tran.getPropertyid()) || !tran.getPropertyid().equals(USDT_PROPERTY_ID)) {
            log.info("---非USDT交易，跳过：---" + tran.getTxid());
            throw new BusinessException(ExceptionType.NONSUPPORT_TRANSFER);
        }

        TransactionInfo info = new TransactionInfo();
        info.setTxKey(tran.getTxid());
        info.setTxHash(tran.getTxid());
        info.setCoinCode(USDT);
        info.setBlockHash(tran.getBlockhash());
        info.setBlockNumber((long)tran.getBlock().intValue());
        info.setTransactionIndex(tran.getPositioninblock());
        info.setFromAddr(tran.getSendingaddress());//交易发送地址
        info.setToAddr(tran.getReferenceaddress());//交易接受地址

        info.setAmount(tran.getAmount());//转帐数量
        info.setTxTime(DateUtil.dateToString(tran.getBlocktime(), PATTERN));
        // This method has no validity filter, so a failed transaction still yields a record and
        // this flag carries the outcome.
        info.setValid(tran.getValid()); //true 交易成功 false 交易失败
        info.setTxData(JSON.toJSONString(tran));
        return info;
    }

}
