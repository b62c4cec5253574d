/*
 * Runs a single lookup against a BTC chain reached over RPC. The node's protocol, address, port
 * and credentials come from system properties with built-in defaults, and ChainFactory builds the
 * chain from them. The program then prints whether a transaction is valid, taking its hash from
 * the first argument or a built-in hash when none is given. If chain creation throws
 * CoinException, the stack trace is printed and main returns.
 */
package com.altetor.coinlib;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.chain.BaseChain;
import com.altetor.coinlib.chain.ChainFactory;
import com.altetor.coinlib.enums.SourceType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.util.AsynUtil;

import java.util.ArrayList;
import java.util.List;

public class Test {

	public static void main(String[] args) {
		List<TransactionInfo> list = new ArrayList<TransactionInfo>();
        TransactionInfo tran = new TransactionInfo();


        AsynUtil.addList(list, tran);
		ServiceConfig config = new ServiceConfig();
		config.setType(SourceType.RPC);
		// The node comes from system properties, e.g. -Dcoinlib.rpc.ip=127.0.0.1.
		config.setProtocol(System.getProperty("coinlib.rpc.protocol", "https"));
		config.setIp(System.getProperty("coinlib.rpc.ip", "node1.wallet.example"));
		// A port property that is not a whole number makes parseInt throw NumberFormatException
		// before any chain is created.
		config.setPort(Integer.parseInt(System.getProperty("coinlib.rpc.port", "443")));
		config.setUser(System.getProperty("coinlib.rpc.user", "RPC_USER"));
		config.setPassword(System.getProperty("coinlib.rpc.password", "RPC_PASSWORD"));
		
		ChainInfo chainInfo = new ChainInfo();
		chainInfo.setChainType("BTC");
		chainInfo.setCoinNum(1);
		chainInfo.setCoinAccuracy(9);
		chainInfo.setTag("btc");

		BaseChain chain;
		try {
			chain = ChainFactory.createChain(config, chainInfo, null, null);
		} catch (CoinException e) {
			e.printStackTrace();
			return;
		}

		String hash = args.length > 0 ? args[0] : "0000000000000000001206eadf06f604bf6c4d9b72ea45c16d41781a66021437";
		System.out.println(chain.validateTranscation(hash).getData());
	}
	
}
