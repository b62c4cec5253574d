/*
 * Reads Ethereum node data over JSON-RPC: the latest block number, native and token balances,
 * blocks with their full transactions, and single transactions by hash. Two clients are held in
 * static fields and built on first construction from that construction's ServiceConfig; every
 * later instance reuses them whatever its own config says. Most calls go through the web3j Admin
 * client, while token balances send a raw eth_call through the jsonrpc4j client. Node and I/O
 * failures are wrapped in CoinException or its ConnectionException subtype, tagged with an
 * ExceptionType and the query's arguments.
 */
package com.altetor.coinlib.service.eth;

import com.alibaba.fastjson.JSON;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.ConnectionException;
import com.altetor.coinlib.exception.NullBlockException;
import com.altetor.coinlib.util.AsynUtil;
import com.altetor.coinlib.util.coin.AccuracyUtil;
import com.googlecode.jsonrpc4j.JsonRpcHttpClient;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.protocol.admin.Admin;
import org.web3j.protocol.admin.JsonRpc2_0Admin;
import org.web3j.protocol.core.DefaultBlockParameter;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.methods.response.EthBlock;
import org.web3j.protocol.core.methods.response.EthBlockNumber;
import org.web3j.protocol.core.methods.response.EthGetBalance;
import org.web3j.protocol.core.methods.response.EthTransaction;
import org.web3j.protocol.core.methods.response.Transaction;
import org.web3j.protocol.http.HttpService;
import org.web3j.utils.Numeric;

public class GethHelper {
	private static final Logger log = Logger.getLogger(GethHelper.class);
	/**
	 * Shared by all instances; volatile so that the double-checked creation in getAdminClient
	 * publishes a fully built client to other threads.
	 */
	private volatile static Admin ADMIN;
	private volatile static JsonRpcHttpClient RPC_CLIENT;
	/**
	 * Per-instance reference to the shared ADMIN, cast to JsonRpc2_0Admin and assigned only in the
	 * constructor.
	 */
	private JsonRpc2_0Admin ADMIN_CLIENT  = null;

	public GethHelper(ServiceConfig config) throws CoinException {
		this.ADMIN_CLIENT = getAdminClient(config);
		// The returned client is discarded, but the call must run here because the private
		// getBalanceofContract reads RPC_CLIENT directly and relies on it having been created.
		this.getJsonRpcClient(config);
	}

	/**
	 * getAdminClient 懒加载共享的 Admin 客户端
	 */
	private JsonRpc2_0Admin getAdminClient(ServiceConfig config) {
		String protocol = config.getProtocol();
		String ip = config.getIp();
		String port = String.valueOf(config.getPort());
		if (ADMIN == null) {
			synchronized (Admin.class) {
				if (ADMIN == null) {
					String url = protocol + "://" + ip + ":" + port;
					log.info("获取eth的jsonrpc连接===url=" + url);
					ADMIN = Admin.build(new HttpService(url));
				}
			}
		}
		return (JsonRpc2_0Admin) ADMIN;
	}

	/**
	 * getJsonRpcClient 懒加载共享的 JSON-RPC 客户端
	 */
	private JsonRpcHttpClient getJsonRpcClient(ServiceConfig config) throws CoinException {
		String protocol = config.getProtocol();
		String ip = config.getIp();
		String port = String.valueOf(config.getPort());
		if (RPC_CLIENT == null) {
			synchronized (JsonRpcHttpClient.class) {
				if (RPC_CLIENT == null) {
					// Any failure while building the URL or the client, such as a malformed URL,
					// is rethrown as ConnectionException with the config serialized as JSON, and
					// RPC_CLIENT stays null.
					try {
						String url = protocol + "://" + ip + ":" + port;
						log.info("获取eth代币的jsonrpc连接---url=" + url);
						RPC_CLIENT = new JsonRpcHttpClient(new URL(url));
						Map<String, String> headers = new HashMap<String, String>(); 
						headers.put("Content-Type", "application/json"); 
						RPC_CLIENT.setHeaders(headers);
					} catch (Exception e) {
						throw new ConnectionException(ExceptionType.INIT, "ServiceConfig："+JSON.toJSONString(config), e);
					}
				}
			}
		}
		return RPC_CLIENT;
	}

	/**
	 * 获取最新的区块高度
	 * @throws CoinException 
	 */
	public Long getBlockNumber() throws CoinException {
		try {
			return ADMIN_CLIENT.ethBlockNumber().send().getBlockNumber().longValue();
		} catch (Exception e) {
			throw new CoinException(ExceptionType.GET_BLOCK_NUMBER, e);
		}
	}

	/**
	 * getBalance eth 查询地址余额
	 * 
	 * @param address
	 * @param coinAccuracy
	 * @throws CoinException 
	 */
	public BigDecimal getBalance(String address, int coinAccuracy) throws CoinException {
		BigInteger balance = BigInteger.ZERO;
		try {
			EthGetBalance ethBalance = ADMIN_CLIENT.ethGetBalance(address, DefaultBlockParameterName.LATEST).send();
			balance = ethBalance.getBalance();
		} catch (NoRouteToHostException e) {
			// NoRouteToHostException is a subclass of IOException, so its catch must come first
			// for the no-route case to be reported as ConnectionException rather than a plain
			// CoinException.
			throw new ConnectionException(ExceptionType.QUERY_BALANCE, "address："+address+" coinAccuracy："+coinAccuracy, e);
		} catch (IOException e) {
			throw new CoinException(ExceptionType.QUERY_BALANCE, "address："+address+" coinAccuracy："+coinAccuracy, e);
		}
		// The node's raw integer amount is passed as a decimal string to AccuracyUtil.convert
		// together with coinAccuracy.
		return AccuracyUtil.convert(balance.toString(), coinAccuracy);
	}

	/**
	 * getBalanceofContract 查询智能合约余额
	 * 
	 * @param address
	 * @param contractAddress
	 * @param coinAccuracy
	 * @return balance
	 * @throws CoinException
	 */
	public BigDecimal getBalanceofContract(String address, String contractAddress, int coinAccuracy) throws CoinException {
		BigInteger balance = BigInteger.ZERO;
		try {
			BigInteger totalContractMoney = getBalanceofContract(address, contractAddress);
			// A zero or negative result leaves balance at zero, so only positive amounts reach the
			// conversion.
			if (totalContractMoney.compareTo(BigInteger.ZERO) > 0) {
				balance = totalContractMoney;
			}
		} catch (Exception e) {
			throw new CoinException(ExceptionType.QUERY_BALANCE, "address："+address+" contractAddress："+contractAddress+" coinAccuracy："+coinAccuracy, e);
		}
		return AccuracyUtil.convert(balance.toString(), coinAccuracy);
	}

	/**
	 * getBalanceofContract 通过 eth_call 调用合约 balanceOf
	 * 
	 * @param address
	 * @param contractAddress
	 * @throws CoinException
	 */
	private BigInteger getBalanceofContract(String address, String contractAddress) throws CoinException {
		BigInteger balance = BigInteger.ZERO;

		// Encodes the call data for the contract's balanceOf(address): the four-byte function
		// selector followed by the address padded to 32 bytes.
		Function fn = new Function("balanceOf", Arrays.<Type>asList(new Address(address)), Collections.emptyList());
		String data = FunctionEncoder.encode(fn);

		Map<String, String> map = new HashMap<String, String>();
		map.put("to", contractAddress);
		map.put("data", data);

		try {
			String methodName = "eth_call";
			// eth_call takes the call object with to and data plus a block tag; "latest" reads
			// state at the newest block without sending a transaction.
			Object[] params = new Object[] { map, "latest" };
			
			String result = RPC_CLIENT.invoke(methodName, params, Object.class).toString();
			// An empty result leaves zero; otherwise the hex quantity is decoded, e.g. 0x64
			// becomes 100, still in the token's raw units.
			if (StringUtils.isNotEmpty(result)) {
				balance = Numeric.decodeQuantity(result); // 这里是带精度的
			}
		} catch (Throwable e) {
			// Throwable is caught so that anything raised by the invoke or by toString on its
			// result is reported as QUERY_BALANCE.
			throw new CoinException(ExceptionType.QUERY_BALANCE, "address："+address+" contractAddress："+contractAddress, e);
		}
		return balance;
	}

	/**
	 * getBlockByNumber
	 * 
	 * @param number
	 * @throws CoinException 
	 */
	public EthBlock.Block getBlockByNumber(Long number) throws CoinException {
		DefaultBlockParameter blockNumber = DefaultBlockParameter.valueOf(BigInteger.valueOf(number));
		try {
			// true asks for full transaction objects rather than hashes, which the cast in
			// getTransactionListByNumber depends on; getBlock gives null when the node returns no
			// block.
			return ADMIN_CLIENT.ethGetBlockByNumber(blockNumber, true).send().getBlock();
		} catch (IOException e) {
			throw new CoinException(ExceptionType.GET_BLOCK_BY_NUMBER, "number："+number, e);
		}
	}

	/**
	 * 根据块高获取块内所有交易集合
	 * @param number
	 * @throws CoinException 
	 * @throws NullBlockException 
	 */
	public List<Transaction> getTransactionListByNumber(Long number) throws CoinException {
		List<EthBlock.TransactionResult> transactions;
		EthBlock.Block ethBlock = getBlockByNumber(number);
		// A null block is reported as a GET_BLOCK_BY_NUMBER error, while a block with no
		// transactions throws NullBlockException, so callers can tell the two cases apart.
		if (null == ethBlock) {
			throw new CoinException(ExceptionType.GET_BLOCK_BY_NUMBER, "number："+number);
		}
		log.info(">>>块高 " + number + " 的时间戳为：" + ethBlock.getTimestamp());
		transactions = ethBlock.getTransactions();

		List<Transaction> list = new ArrayList<>();
		if (null == transactions || transactions.size() < 1) {
			throw new NullBlockException("number："+number);
		}
		// forEach on a parallel stream has no set order, so the returned list need not follow the
		// block's transaction order; each addition goes through AsynUtil.addList.
		Stream<EthBlock.TransactionResult> stream = transactions.parallelStream();
		stream.forEach(tran -> {
			Transaction transaction = (Transaction) tran;
			AsynUtil.addList(list, transaction);
		});
		return list;
	}

	/**
	 * 根据hash获取交易明细
	 * @param hash
	 * @throws CoinException 
	 */
	public Transaction getTransactionByHash(String hash) throws CoinException {
		try {
			// For an unknown hash the Optional is empty and null is returned.
			return ADMIN_CLIENT.ethGetTransactionByHash(hash).send().getTransaction().orElse(null);
		} catch (IOException e) {
			throw new CoinException(ExceptionType.GET_TRANSACTION_BY_HASH, "txHash："+hash, e);
		}
	}
}
