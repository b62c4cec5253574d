/*
 * Queries a VET node's HTTP API and returns the latest block number, the transaction hashes of a
 * block, or a transaction receipt. Each public method passes a path template and its arguments to
 * getServiceResult. That method builds the URL, adds a timestamp parameter, performs the GET, logs
 * the call and parses the body. The base URL is fixed in the constructor and is the only instance
 * state.
 */
package com.altetor.coinlib.service.vet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.ConnectionException;
import com.altetor.coinlib.translator.bean.vet.VETTransaction;
import com.altetor.coinlib.util.date.DateUtil;
import com.altetor.coinlib.util.http.Httpclient;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * VET连接帮助类
 */
public class VetRpcHelper {
    private static String getLastBlockNumber = "/blocks/best";                              // 获取最新区块
    private static String getBlockData = "/blocks/%s";                                      // 获取区块内交易
    private static String getTxData = "/transactions/%s/receipt";                           // 获取交易状态
    private static String getBalance = "/accounts/%s";                                      // 获取VET余额
    private final Logger log = Logger.getLogger(this.getClass());
    private String SERVER_URL;

    public VetRpcHelper(ServiceConfig config) {
        String protocol = config.getProtocol();
        String ip = config.getIp();
        String port = String.valueOf(config.getPort());
        this.SERVER_URL = protocol + "://" + ip + ":" + port;
    }

    /**
     * The args array is handed to String.format as its varargs, so getServiceResult(getBlockData,
     * "100") requests SERVER_URL + "/blocks/100?timestamp=<seconds>", and a call with no args
     * leaves the path unchanged.
     */
    private JSONObject getServiceResult(String api, String ... args) throws CoinException {
        String url = SERVER_URL + String.format(api, args) + "?timestamp=" + DateUtil.getSecondTimestamp();
        log.info("-----调用服务接口-----" + url);
        String result = Httpclient.httpGet(url);
        if (StringUtils.isBlank(result)) {
            log.error("-----调用服务接口结果为空-----");
            throw new ConnectionException(ExceptionType.RESULT_EMPTY, "api："+api + " args：" + Arrays.toString(args));
        }
        log.info("-----调用服务接口结果-----" + result);
        JSONObject jsonObject = JSON.parseObject(result);
        // Reached when the non-blank body parses to null; it is reported as RESULT_ERROR rather
        // than as a connection problem.
        if (null == jsonObject) {
            throw new CoinException(ExceptionType.RESULT_ERROR, "api："+api + " args：" + Arrays.toString(args));
        }
        return jsonObject;
    }

    public Long getBlockNumber() throws CoinException {
        JSONObject jsonObject = getServiceResult(getLastBlockNumber);
        // getLong returns null when the response has no "number" key, so callers may receive null.
        return jsonObject.getLong("number");
    }

    /**
     * 获取区块内交易 Hash
     */
    public List<String> getTransactionHashListByNumber(Long blockNum) throws CoinException {
        JSONObject jsonObject = getServiceResult(getBlockData, blockNum.toString());
        // Returns the hash strings in the order the node lists them in the block's "transactions"
        // array.
        return jsonObject.getJSONArray("transactions").toJavaList(String.class);
    }

    public VETTransaction getTransactionByHash(String hash) throws CoinException {
        JSONObject jsonObject = getServiceResult(getTxData, hash);
        // The data comes from the receipt path, and toJavaObject maps its keys onto VETTransaction
        // properties by name.
        return jsonObject.toJavaObject(VETTransaction.class);
    }
}
