/*
 * Fetches Omni (USDT) data over HTTP GET from a third-party service and maps the JSON onto
 * OmniTransaction objects. The constructor builds the base URL once, and each public method
 * appends one of the static paths to it, then sends it through loadJSONObject. A blank or
 * unparsable body becomes a ConnectionException there. A body that parses to null becomes a
 * CoinException in the caller. No state changes after construction, so the methods can be called
 * in any order.
 */
package com.altetor.coinlib.service.thirdparty;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.ConnectionException;
import com.altetor.coinlib.translator.bean.OmniTransaction;
import com.altetor.coinlib.util.date.DateUtil;
import com.altetor.coinlib.util.http.Httpclient;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 第三方 USDT查询接口
 */
public class UsdtThirdHelper {
    private final Logger log = Logger.getLogger(this.getClass());
    private String SERVER_URL;

    /**
     * Relative paths appended to SERVER_URL, and String.format fills each %s with a block number
     * or a transaction hash.
     */
    private static String getLastBlockNumber = "/v1/transaction/blocks/last";
    private static String getBlockData = "/v1/transaction/block/%s";
    private static String getTxsData = "/v1/transaction/tx/%s";

    public UsdtThirdHelper(ServiceConfig config) {
        String protocol = config.getProtocol();
        String ip = config.getIp();
        String port = String.valueOf(config.getPort());
        this.SERVER_URL = protocol + "://" + ip + ":" + port;
    }

    public Long getBlockNumber() throws CoinException {
        String url = SERVER_URL + getLastBlockNumber;
        JSONObject result = loadJSONObject(url);
        if (null == result) {
            throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR);
        }
        // The value is read as a string and then parsed, so both {"latest":600000} and
        // {"latest":"600000"} yield 600000L; a missing key makes Long.valueOf fail on null.
        return Long.valueOf(result.getString("latest"));
    }

    public List<OmniTransaction> getTransactionListByNumber(Long blockNum) throws CoinException {
        // For blockNum 600000 the request path becomes "/v1/transaction/block/600000"; a null
        // blockNum would put the text "null" in the path.
        String url = SERVER_URL + String.format(getBlockData, blockNum);
        JSONObject result = loadJSONObject(url);
        if (null == result) {
            throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR, "blockNum：" + blockNum);
        }

        JSONArray transactionArray = result.getJSONArray("transactions");
        // A block with a missing or empty "transactions" array is reported as RESULT_EMPTY, so a
        // successful return never holds an empty list.
        if (transactionArray == null || transactionArray.isEmpty()) {
            throw new CoinException(ExceptionType.RESULT_EMPTY, "blockNum：" + blockNum);
        }

        // Sized to the array so the list keeps the response order, one OmniTransaction per array
        // element.
        List<OmniTransaction> omniTransactionList = new ArrayList<>(transactionArray.size());

        for (int index = 0; index < transactionArray.size(); index++) {
            omniTransactionList.add(convert(transactionArray.getJSONObject(index)));
        }

        return omniTransactionList;
    }

    public OmniTransaction getTransactionByHash(String hash) throws CoinException {
        String url = SERVER_URL + String.format(getTxsData, hash);
        JSONObject result = loadJSONObject(url);
        if (null == result) {
            throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR, "txHash：" + hash);
        }

        return convert(result);
    }

    /**
     * Copies fields by key name; the boxed getters leave a property null when its key is absent,
     * while blocktime uses getLongValue, which yields 0 for a missing key, before converting
     * seconds to a Date.
     */
    private OmniTransaction convert(JSONObject jsonObject) {
        OmniTransaction transaction = new OmniTransaction();
        transaction.setTxid(jsonObject.getString("txid"));
        transaction.setFee(jsonObject.getBigDecimal("fee"));
        transaction.setSendingaddress(jsonObject.getString("sendingaddress"));
        transaction.setReferenceaddress(jsonObject.getString("referenceaddress"));
        transaction.setIsmine(jsonObject.getBoolean("ismine"));
        transaction.setVersion(jsonObject.getInteger("version"));
        transaction.setType_int(jsonObject.getInteger("type_int"));
        transaction.setType(jsonObject.getString("type"));
        transaction.setPropertyid(jsonObject.getString("propertyid"));
        transaction.setPropertyname(jsonObject.getString("propertyname"));
        transaction.setDivisible(jsonObject.getBoolean("divisible"));
        transaction.setAmount(jsonObject.getBigDecimal("amount"));
        transaction.setValid(jsonObject.getBoolean("valid"));
        transaction.setBlockhash(jsonObject.getString("blockhash"));
        transaction.setBlocktime(DateUtil.getDateBySecond(jsonObject.getLongValue("blocktime")));
        transaction.setPositioninblock(jsonObject.getInteger("positioninblock"));
        transaction.setBlock(jsonObject.getInteger("block"));
        transaction.setConfirmations(jsonObject.getInteger("confirmations"));

        return transaction;
    }

    /**
     * Shared by all public methods: a blank body becomes RESULT_EMPTY, and any parse exception is
     * rewrapped as RESULT_ANALYSIS_ERROR, with the URL in the message in both cases.
     */
    private JSONObject loadJSONObject(String url) throws CoinException {
        /* 调用服务接口 */
        String result = Httpclient.httpGet(url);
        log.info("-----调用服务接口-----" + url);
        if (StringUtils.isBlank(result)) {
            log.error("-----调用服务接口结果为空-----");
            throw new ConnectionException(ExceptionType.RESULT_EMPTY, "url：" + url);
        }

        log.info("-----调用服务接口结果-----" + result);
        try {
            return JSON.parseObject(result);
        } catch (Exception e) {
            throw new ConnectionException(ExceptionType.RESULT_ANALYSIS_ERROR, "url：" + url);
        }
    }
}
