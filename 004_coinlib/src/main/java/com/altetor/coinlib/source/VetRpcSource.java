/*
 * Reads VeChain data through VetRpcHelper and converts it with a VetTranslator built on
 * COIN_HELPER. A block scan gets the block's transaction hashes, then resolves each one in
 * parallel through this class's own getTransactionByHash. Each call yields a list of
 * TransactionInfo, and these lists are flattened into one result. Per-hash failures are gathered
 * and checked only after all hashes are processed.
 */
package com.altetor.coinlib.source;

import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.exception.BusinessException;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.NullBlockException;
import com.altetor.coinlib.service.vet.VetRpcHelper;
import com.altetor.coinlib.translator.VetTranslator;
import com.altetor.coinlib.util.AsynUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class VetRpcSource extends BaseCoinSource {

	private final Logger log = Logger.getLogger(getClass());

	private VetRpcHelper VET_RPC_HELPER;
	private VetTranslator translator;

	public VetRpcSource(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList)
			throws CoinException {
		super(config, chainInfo, contractList);
		this.VET_RPC_HELPER = new VetRpcHelper(config);
		this.translator = new VetTranslator(COIN_HELPER);
	}

	@Override
	public Long getBlockNumber() throws CoinException {
		return VET_RPC_HELPER.getBlockNumber();
	}

	@Override
	public List<TransactionInfo> getTransactionsByNumber(Long blockNumber) throws CoinException {
		List<String> hashList = VET_RPC_HELPER.getTransactionHashListByNumber(blockNumber);
		// A null or empty hash list raises NullBlockException, so a block with no transactions and
		// a missing block look alike to the caller.
		if (null == hashList || hashList.size() < 1) {
			throw new NullBlockException("blockNumber：" + blockNumber);
		}
		log.info(">>>>>" + blockNumber + "块内包含交易数：" + hashList.size());
		List<Exception> errorFlag = new ArrayList<>();
		List<List<TransactionInfo>> list = new ArrayList<>();
		List<Integer> flag = new ArrayList<>();
		// Work per hash runs on a parallel stream. Results and errors go into shared lists, and
		// the size of flag gives the progress number in the log.
		hashList.parallelStream().forEach(txid -> {
			log.info("---循环块：" + blockNumber + "---" + (AsynUtil.getFlagSize(flag) + 1) + "/" + hashList.size()
					+ "  hash:" + txid);
			if (StringUtils.isNotBlank(txid)) {
				try {
					// Going through the public hash lookup keeps block scans and single lookups on
					// the same conversion path.
					List<TransactionInfo> tranList = getTransactionByHash(txid);
					if (null != tranList && tranList.size() > 0) {
						AsynUtil.addList(list, tranList);
					}
				} catch (Exception e1) {
					// A BusinessException skips this hash silently, with no error recorded and no
					// counter update.
					if (e1 instanceof BusinessException) {
						return;
					}
					log.error("---交易解析失败---hash:" + txid);
					AsynUtil.addList(errorFlag, e1);
					e1.printStackTrace();
				}
			}
			AsynUtil.setFlag(flag);
		});
		// The first collected failure is rethrown. A CoinException is kept as is and anything else
		// is wrapped, so one bad hash fails the block.
		if (errorFlag.size() > 0) {
			Exception e = errorFlag.get(0);
			if (e instanceof CoinException) {
				throw (CoinException) e;
			}
			throw new CoinException(e.getMessage(), e);
		}
		Stream<List<TransactionInfo>> inputStream = list.stream();
		// Sublists are flattened in insertion order. For example, two hashes producing 1 and 3
		// records give 4 entries.
		Stream<TransactionInfo> outputStream = inputStream.flatMap((childList) -> {
			return childList.stream();
		});
		List<TransactionInfo> result = outputStream.collect(Collectors.toList());
		log.info(">>>>>" + blockNumber + "块内交易列表合并完成。size：" + result.size());
		return result;
	}

	@Override
	public List<TransactionInfo> getTransactionByHash(String hash) throws CoinException {
		// Whatever the translator returns is passed straight back, with no null check at this
		// level.
		return translator.convert(VET_RPC_HELPER.getTransactionByHash(hash));
	}
}
