package com.altetor.coinlib.service.bitcoin;

import com.alibaba.fastjson.JSON;
import com.azazar.bitcoin.jsonrpcclient.BitcoinException;
import com.azazar.bitcoin.jsonrpcclient.BitcoinJSONRPCClient;
import com.altetor.coinlib.translator.bean.OmniTransaction;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adds Omni RPC calls to the bitcoin client. Every call that takes a property id passes
 * USDT_PROPERTY_ID.
 */
public class OmniJSONRPCClient extends BitcoinJSONRPCClient {
	private static final Integer USDT_PROPERTY_ID = 31;
	
	public OmniJSONRPCClient(String rpcUrl) throws MalformedURLException {
	    super(rpcUrl);
	    
	    // 30*1000 = 30000.
	    super.setConnectTimeout(30*1000);
    }
	
	/**
	 * 扩展方法
	 * @return 当前区块高度
	 * @throws BitcoinException
	 */
	@SuppressWarnings("unchecked")
	public Long omni_getBlockNumber() throws BitcoinException{
		Map<String, Object> map = (Map<String, Object>) query("omni_getinfo");
		// Going through toString accepts any numeric JSON type for "block". A missing key throws
		// NullPointerException.
		return Long.valueOf(map.get("block").toString());
	}
	
	/**
	 * 扩展方法
	 * @param blockNumber
	 * @throws BitcoinException
	 */
	@SuppressWarnings("unchecked")
	public List<String> omni_getTxidList(Long blockNumber) throws BitcoinException{
		return (List<String>) query("omni_listblocktransactions", blockNumber);
	}
	
	/**
	 * 扩展方法
	 * @param txid
	 * @throws BitcoinException
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> omni_getTransaction(String txid) throws BitcoinException{
		return (Map<String, Object>) query("omni_gettransaction", txid);
	}
	
	/**
	 * 扩展方法
	 * @param address
	 * @throws BitcoinException
	 */
	@SuppressWarnings("unchecked")
	public String omni_getBalance(String address) throws BitcoinException{
		Map<String, Object> map = (Map<String, Object>) query("omni_getbalance", address, USDT_PROPERTY_ID);
		// The node's balance is returned as its text, with no numeric conversion.
		return map.get("balance").toString();
	}
	
	/**
	 * 扩展方法
	 * @param address
	 * @throws BitcoinException
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> omni_listTransactions(String address, int count, int skip, int startblock, int endblock) throws BitcoinException{
		return (List<Map<String, Object>>)query("omni_listtransactions", address, count, skip, startblock, endblock);
	}
	
	/**
	 * 扩展方法
	 * @param fromAddress
	 * @param toAddress
	 * @param amount
	 * @throws BitcoinException
	 */
	public String omni_send(String fromAddress, String toAddress, String amount) throws BitcoinException{
		// The amount goes to the node as the given string, unchanged. The RPC result is returned
		// as text.
		return query("omni_send", fromAddress, toAddress, USDT_PROPERTY_ID, amount).toString();
	}
	
	/**
	 * 扩展方法 查询区块内全部
	 * @param blockNumber
	 * @throws BitcoinException
	 */
	public List<OmniTransaction> omni_listblocktransactions(Long blockNumber) throws BitcoinException{
		// The node lists the block's txids only; each transaction is read with omni_gettransaction.
		List<OmniTransaction> list = new ArrayList<>();
		for (String txid : omni_getTxidList(blockNumber)) {
			list.add(JSON.parseObject(JSON.toJSONString(omni_getTransaction(txid)), OmniTransaction.class));
		}
		return list;
	}
	
	
}
