/*
 * Reads block height and transactions from an HTTP JSON service at a configured protocol, host and
 * port. Each of the three public queries fills a path template and prepends the base URL built in
 * the constructor. It then fetches the reply through one of two loaders. The loaders reject a
 * blank body with ConnectionException and a non-zero "code" with CoinException, and otherwise
 * return the "result" member. Each query turns a missing result into RESULT_ANALYSIS_ERROR and
 * maps the data to a Long or a BcbTransaction list.
 */
package com.altetor.coinlib.service.bcb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.ConnectionException;
import com.altetor.coinlib.translator.bean.BcbTransaction;
import com.altetor.coinlib.util.http.Httpclient;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class InternalHelper {

    private final Logger log = Logger.getLogger(getClass());
    /**
     * Path templates for String.format; %s receives a timestamp, a block number or a transaction
     * hash.
     */
    private static String getLastBlockNumber = "/api/v1/blocks/lastblock?timestamp=%s";
    private static String getBlockData       = "/api/v1/blocks/blockdata/%s";
    private static String getTxsData         = "/api/v1/txs/data/%s";
    private String SERVER_URL;

    public InternalHelper(ServiceConfig config) {
        String protocol = config.getProtocol();
        String ip = config.getIp();
        String port = String.valueOf(config.getPort());
        SERVER_URL = protocol + "://" + ip + ":" + port;
    }

    /**
     * 获取系统时间戳
     * @return
     */
    private static String timeStamp() {
        // Unix time in whole seconds, so 1700000000123 ms becomes "1700000000". getBlockNumber
        // sends it as a query parameter.
        return String.valueOf((System.currentTimeMillis() / 1000));
    }

    /**
     * 以JSONObject形式，获取http请求结果
     *
     * @param url
     * @return
     * @throws CoinException
     */
    private JSONObject loadJSONObject(String url) throws CoinException {
        String result = Httpclient.httpGet(url);
        log.info("-----调用服务接口-----" + url);
        // Blank covers null, empty and whitespace-only bodies. All three raise RESULT_EMPTY with
        // the URL as detail.
        if (StringUtils.isBlank(result)) {
            log.error("-----调用服务接口结果为空-----");
            throw new ConnectionException(ExceptionType.RESULT_EMPTY, "url：" + url);
        }
        log.info("-----调用服务接口结果-----" + result);
        JSONObject resultObj = JSON.parseObject(result);
        // A reply counts as successful only when "code" is 0. Any other value logs the server's
        // "message" and fails with the URL as detail.
        if (!resultObj.getInteger("code").equals(0)) {
            log.error("-----调用服务接口结果失败-----" + resultObj.getString("message"));
            throw new CoinException(ExceptionType.RESULT_ERROR, "url：" + url);
        }
        // Returns null when "result" is absent, and the callers turn that into
        // RESULT_ANALYSIS_ERROR.
        return resultObj.getJSONObject("result");
    }

    /**
     * 以JSONArray形式，获取http请求结果
     *
     * @param url
     * @return
     * @throws CoinException
     */
    private JSONArray loadJSONArray(String url) throws CoinException {
        String result = Httpclient.httpGet(url);
        log.info("-----调用服务接口-----" + url);
        if (StringUtils.isBlank(result)) {
            log.error("-----调用服务接口结果为空-----");
            throw new ConnectionException(ExceptionType.RESULT_EMPTY, "url：" + url);
        }
        log.info("-----调用服务接口结果-----" + result);
        JSONObject resultObj = JSON.parseObject(result);
        if (!resultObj.getInteger("code").equals(0)) {
            log.error("-----调用服务接口结果失败-----" + resultObj.getString("message"));
            throw new CoinException(ExceptionType.RESULT_ERROR, "url：" + url);
        }
        // Same checks as loadJSONObject, but here the payload is expected to be an array.
        return resultObj.getJSONArray("result");
    }

    public Long getBlockNumber() throws CoinException {
        // With timestamp 1700000000 the request goes to SERVER_URL +
        // "/api/v1/blocks/lastblock?timestamp=1700000000".
        String url = SERVER_URL + String.format(getLastBlockNumber, timeStamp());
        JSONObject result = loadJSONObject(url);
        if (null == result) {
            throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR);
        }
        // The height is read as a string and then parsed, so a non-numeric "lastblock" throws
        // NumberFormatException rather than CoinException.
        return Long.valueOf(result.getString("lastblock"));
    }

    public List<BcbTransaction> getTransactionListByNumber(Long blockNum) throws CoinException {
        String url = SERVER_URL + String.format(getBlockData, blockNum);
        JSONObject result = loadJSONObject(url);
        if (null == result) {
            throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR, "blockNum：" + blockNum);
        }
        // Transactions sit under "records" inside the result object, and fastjson binds each one
        // to BcbTransaction.
        return result.getJSONArray("records").toJavaList(BcbTransaction.class);
    }

    public List<BcbTransaction> getTransactionByHash(String hash) throws CoinException {
        String url = SERVER_URL + String.format(getTxsData, hash);
        JSONArray result = loadJSONArray(url);
        if (null == result) {
            throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR, "txHash：" + hash);
        }
        // Unlike the block query, here the result itself is the transaction array.
        return result.toJavaList(BcbTransaction.class);
    }
}
