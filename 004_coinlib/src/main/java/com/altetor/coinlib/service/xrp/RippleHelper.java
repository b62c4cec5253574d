/*
 * Wraps JSON-RPC calls to an XRP node. Each public method builds a params object and sends it
 * through query, which posts {"method", "params":[param]} to a URL fixed in the constructor. It
 * then accepts the reply only when its result has status "success", and turns that result into a
 * number or a bean. A missing or unsuccessful result is logged and raised as CoinException with
 * RESULT_ANALYSIS_ERROR. getTxDataByAccount pages through account_tx by re-sending the same params
 * object with the server's marker until no marker comes back.
 */
package com.altetor.coinlib.service.xrp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.NullBlockException;
import com.altetor.coinlib.translator.bean.xrp.Transaction;
import com.altetor.coinlib.translator.bean.xrp.TransactionDetail;
import com.altetor.coinlib.util.http.Httpclient;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * XRP请求服务封装
 *
 */
public class RippleHelper {
    private final Logger log = Logger.getLogger(this.getClass());
    private String SERVER_URL;

    public RippleHelper(ServiceConfig config) {
        String protocol = config.getProtocol();
        String ip = config.getIp();
        String port = String.valueOf(config.getPort());

        this.SERVER_URL = protocol + "://" + ip + ":" + port + "/";
    }

    /**
     * 调用XRP接口进行请求
     *
     * @param method 调用方法
     * @param param  参数
     * @return HTTP请求响应封装类
     * @throws CoinException 错误消息
     */
    private JSONObject query(String method, JSONObject param) throws CoinException {
        // The single param object is wrapped in a one-element array; for ledger_closed that
        // element is null.
        JSONArray params = new JSONArray();
        params.add(param);
        JSONObject body = new JSONObject();
        body.put("method", method);
        body.put("params", params);

        String result = Httpclient.httpPost(SERVER_URL, body);

        System.out.println(">>>>>" + method + "请求结果：" + result);

        // A blank reply becomes an empty object, so the caller's getJSONObject("result") yields
        // null and falls into its failure branch.
        if (StringUtils.isNoneBlank(result)) {
            return JSONObject.parseObject(result);
        } else {
            return new JSONObject();
        }
    }

    /**
     * 获取最新已关闭账本的块高
     *
     * @return 块高
     * @throws CoinException 错误信息
     */
    public Long getBlockNumber() throws CoinException {
        // Returns result.ledger_index only when result.status equals "success", ignoring case; any
        // other status, or no result at all, throws.
        JSONObject result = this.query("ledger_closed", null).getJSONObject("result");
        if (null != result && "success".equalsIgnoreCase(result.getString("status"))) {
            return result.getLong("ledger_index");
        } else {
            log.error("----获取最新块高失败----");
            throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR);
        }
    }

    /**
     * 根据地址及块高获取交易信息列表
     *
     * @param account       地址
     * @param startBlockNum 开始块
     * @return 交易列表
     * @throws CoinException 错误消息
     */
    public List<Transaction> getTxDataByAccount(String account, Long startBlockNum) throws CoinException {
        JSONObject param = new JSONObject();
        param.put("account", account);
        // Only the lower ledger bound is sent; the upper bound and page size are left to the server.
        param.put("ledger_index_min", startBlockNum);
        JSONObject result = queryAccountTx(param, account, startBlockNum);
        JSONArray arr = result.getJSONArray("transactions");
        // While the server returns a marker, the next page is asked for with it and appended.
        while (null != arr && null != result.get("marker")) {
            param.put("marker", result.get("marker"));
            result = queryAccountTx(param, account, startBlockNum);
            arr.addAll(result.getJSONArray("transactions"));
        }
        // An empty or absent transaction list raises NullBlockException, and a non-empty list that
        // converts to nothing raises CONVERT_ERROR; both carry the account and start ledger.
        if (null != arr && arr.size() >= 1) {
            List<Transaction> list = arr.toJavaList(Transaction.class);
            if (null != list && list.size() >= 1) {
                return list;
            } else {
                log.error("----交易信息转换失败----processBlockNumber:" + startBlockNum);
                throw new CoinException(ExceptionType.CONVERT_ERROR, "account：" + account + " " + "startBlockNum：" + startBlockNum);
            }
        } else {
            log.info("----没有交易信息----");
            throw new NullBlockException("account：" + account + " " + "startBlockNum：" + startBlockNum);
        }
    }

    /**
     * One page of account_tx; a missing or unsuccessful result raises RESULT_ANALYSIS_ERROR.
     */
    private JSONObject queryAccountTx(JSONObject param, String account, Long startBlockNum) throws CoinException {
        JSONObject result = this.query("account_tx", param).getJSONObject("result");
        if (null != result && "success".equalsIgnoreCase(result.getString("status"))) {
            return result;
        } else {
            log.error("----查询结果失败----processBlockNumber:" + startBlockNum);
            throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR, "account：" + account + " " + "startBlockNum：" + startBlockNum);
        }
    }

    /**
     * 根据交易HASH获取交易详细信息
     *
     * @param hash hash
     * @return 交易详细信息
     * @throws CoinException 错误消息
     */
    public TransactionDetail getTransactionByHash(String hash) throws CoinException {
        JSONObject param = new JSONObject();
        param.put("transaction", hash);
        // Sends the hash as the transaction param of the tx method, and maps the whole successful
        // result onto TransactionDetail.
        JSONObject result = this.query("tx", param).getJSONObject("result");
        if (null != result && "success".equalsIgnoreCase(result.getString("status"))) {
            return result.toJavaObject(TransactionDetail.class);
        } else {
            log.error("----查询结果失败----hash:" + hash);
            throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR, "txHash：" + hash);
        }
    }
}
