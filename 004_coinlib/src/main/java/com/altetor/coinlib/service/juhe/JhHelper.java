/*
 * Queries a chain-data HTTP service for block heights, block and transaction data, transaction
 * status and address balances of one coin type. Each public method formats a path template with
 * HEX_COIN_TYPE and its arguments, prefixes SERVER_URL, appends a seconds timestamp parameter and
 * passes the URL to wrapperResult. wrapperResult performs the GET, rejects a blank body or a
 * non-zero code, and returns the response's "result" object, from which callers read their fields.
 */
package com.altetor.coinlib.service.juhe;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.ConnectionException;
import com.altetor.coinlib.util.date.DateUtil;
import com.altetor.coinlib.util.http.Httpclient;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class JhHelper {

	/**
	 * Path templates whose first %s is always the coin type, e.g. getBlockByNumber(100) builds
	 * SERVER_URL + /api/v1/blocks/blockdata/<coin>/100?timestamp=<seconds>.
	 */
	private static String chain_api_getLastBlockNumber = "/api/v1/blocks/lastblock/%s"; 
	private static String chain_api_getBlockData = "/api/v1/blocks/blockdata/%s/%s"; 
	private static String chain_api_getTxData = "/api/v1/txs/data/%s/%s"; 
	private static String chain_api_getTxStatus = "/api/v1/txs/status/%s/%s"; 
	private static String chain_api_getBalance = "/api/v1/addrs/balance/%s/%s"; 
	private static String chain_api_getTokenBalance = "/api/v1/addrs/token_balance/single/%s/%s/%s"; 
	/**
	 * This template already holds a query string, so callers append "&timestamp" rather than
	 * "?timestamp".
	 */
	private static String chain_api_getTxDataByAccount = "/api/v1/addrs/transactions/%s/%s?" + "conAddr=%s&" + "startid=%s"; 
	
	
	private final Logger log = Logger.getLogger(this.getClass());
	
	private String HEX_COIN_TYPE;
	private String SERVER_URL;
	
	public JhHelper(ServiceConfig config, String hexCoinType) {
		this.HEX_COIN_TYPE = hexCoinType;
		
		String protocol = config.getProtocol();
		String ip = config.getIp();
		String port = String.valueOf(config.getPort());
		this.SERVER_URL = protocol+"://"+ip+":"+port;
	}
	
	private JSONObject wrapperResult(String url) throws CoinException {
		log.info("-----调用服务接口-----" + url);
		String result = Httpclient.httpGet(url);
		// A blank body is treated as a connection problem, distinct from a body whose code reports
		// an error.
		if(StringUtils.isBlank(result)){
			log.error("-----调用服务接口结果为空-----");
			throw new ConnectionException(ExceptionType.RESULT_EMPTY, "url："+url);
		}
		
		log.info("-----调用服务接口结果-----" + result);
		JSONObject resultObj = JSON.parseObject(result);
		// Any code other than 0 fails the call; only the inner result object is returned, so a
		// response without one yields null.
		if(!resultObj.getInteger("code").equals(0)) {
			throw new CoinException(ExceptionType.RESULT_ERROR, "url："+url);
		}
		return resultObj.getJSONObject("result");
	}
	
	/**
	 * getBlockNumber and getLocalBlockNumber make the same lastblock request and read number and
	 * local_number from it respectively.
	 */
	public Long getBlockNumber() throws CoinException {
		JSONObject resultObj = getLastBlockNumber();
		if(null == resultObj) {
			throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR);
		}
		return Long.valueOf(resultObj.getString("number"));
	}
	
	public Long getLocalBlockNumber() throws CoinException {
		JSONObject resultObj = getLastBlockNumber();
		if(null == resultObj) {
			throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR);
		}
		return Long.valueOf(resultObj.getString("local_number"));
	}
	
	public JSONObject getLastBlockNumber() throws CoinException {
		// The seconds timestamp changes every second, so requests made in different seconds get
		// distinct URLs.
		String url = SERVER_URL + String.format(chain_api_getLastBlockNumber, HEX_COIN_TYPE) +"?timestamp=" +DateUtil.getSecondTimestamp();
		return wrapperResult(url);
	}
	
	public JSONObject getBlockByNumber(Long blockNum) throws CoinException {
		String url = SERVER_URL + String.format(chain_api_getBlockData, HEX_COIN_TYPE, blockNum) +"?timestamp=" +DateUtil.getSecondTimestamp();
		return wrapperResult(url);
	}
	
	public JSONObject getTransactionByHash(String hash) throws CoinException {
		String url = SERVER_URL + String.format(chain_api_getTxData, HEX_COIN_TYPE, hash)+"?timestamp=" +DateUtil.getSecondTimestamp();
		return wrapperResult(url);
	}
	
	public Boolean checkTransactionStatus(String hash) throws CoinException {
		String url = SERVER_URL + String.format(chain_api_getTxStatus, HEX_COIN_TYPE, hash)+"?timestamp=" +DateUtil.getSecondTimestamp();
		JSONObject resultObj =  wrapperResult(url);
		// wrapperResult has already unwrapped one "result". The status sits in a nested "result",
		// and success is the exact string "0x1"; a missing result is not a success.
		return null != resultObj && null != resultObj.getJSONObject("result") && "0x1".equals(resultObj.getJSONObject("result").getString("status"));
	}
	
	// conAddr 为空则为主币查询，不为空则为关联代币查询
	public BigDecimal getBalance(String addr, String conAddr) throws CoinException {
		String url;
		if(StringUtils.isBlank(conAddr)) {
			// For a token, the contract address comes before the holder address in the path.
			url = SERVER_URL + String.format(chain_api_getBalance, HEX_COIN_TYPE, addr);
		}else {
			url = SERVER_URL + String.format(chain_api_getTokenBalance, HEX_COIN_TYPE, conAddr, addr);
		}
		url = url + "?timestamp=" +DateUtil.getSecondTimestamp();

		JSONObject resultObj = wrapperResult(url);
		// The balance is read from a second result object nested inside the one wrapperResult
		// unwrapped.
		return resultObj.getJSONObject("result").getBigDecimal("balance");
	}
	
	public JSONArray getTxDataByAccount(String address, String conAddr, Long startid) throws CoinException {
		// A null conAddr is sent empty, as for a native-coin query; String.format writes a null
		// startid as the text "null".
		String url = SERVER_URL + String.format(chain_api_getTxDataByAccount, HEX_COIN_TYPE, address, StringUtils.defaultString(conAddr), startid) + "&timestamp=" +DateUtil.getSecondTimestamp();
		JSONObject resultObj = wrapperResult(url);
		// The transaction list is likewise an array under a nested result key.
		return resultObj.getJSONArray("result");
	}
}
