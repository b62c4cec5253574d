/*
 * Reads Bitcoin-style blocks through BitcoinHelper and converts them with BitcoinTranslator. For a
 * block number it resolves the block hash and fetches the block as a JSON string. It then converts
 * each entry of the block's tx array in order, using the block's time and the chain type from
 * CHAIN_INFO. A lookup by hash fetches the raw transaction and its block and converts them
 * together.
 */
package com.altetor.coinlib.source;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.azazar.bitcoin.jsonrpcclient.Bitcoin;
import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.NullBlockException;
import com.altetor.coinlib.service.bitcoin.BitcoinHelper;
import com.altetor.coinlib.translator.BitcoinTranslator;
import com.altetor.coinlib.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * BTC数据源实现（通过服务端API获取数据）
 *
 */
public class BtcRpcSource extends BaseCoinSource {
    private final Logger log = Logger.getLogger(this.getClass());
    protected final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    protected BitcoinHelper BITCOIN_HELPER;
    private BitcoinTranslator translator;

    public BtcRpcSource(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) throws CoinException {
        super(config, chainInfo, contractList);

        this.BITCOIN_HELPER = new BitcoinHelper(config);
        this.translator = new BitcoinTranslator();
    }

    @Override
    public String createAddress(String coinCode, String userName) throws CoinException {
        return this.BITCOIN_HELPER.createNewAddress(userName);
    }

    @Override
    public Long getBlockNumber() throws CoinException {
        return BITCOIN_HELPER.getBlockNumber();
    }

    @Override
    public List<TransactionInfo> getTransactionsByNumber(Long blockNumber) throws CoinException {
        String blockHash = BITCOIN_HELPER.getBlockHash(blockNumber);
        log.info(StringUtil.appendArgs("--- BTC：", String.valueOf(blockNumber), " 交易HASH：", blockHash));
        // An empty hash means there is no block at that height, which is reported as
        // NullBlockException.
        if (StringUtil.isEmpty(blockHash)) {
            throw new NullBlockException("blockNumber：" + blockNumber);
        }

        String blockMessage = BITCOIN_HELPER.getTransactionByBlockHash(blockHash);
        JSONObject jsonObject = null;
        // A reply that is not valid JSON becomes RESULT_ANALYSIS_ERROR carrying the block hash.
        try {
            jsonObject = JSONObject.parseObject(blockMessage);
        } catch (Exception e) {
            throw new CoinException(ExceptionType.RESULT_ANALYSIS_ERROR, "blockHash：" + blockHash, e);
        }
        JSONArray jsonArray = jsonObject.getJSONArray("tx");
        // A block with no tx array, or an empty one, raises GET_HASH_LIST_BY_NUMBER rather than
        // NullBlockException.
        if (null != jsonArray && !jsonArray.isEmpty()) {
            List<TransactionInfo> result = new ArrayList<>();
            // The block's time is read once and passed, with the block number, to each
            // transaction's conversion. Entries keep the block's transaction order, and one
            // transaction may yield several entries.
            Long time = jsonObject.getLong("time");
            for (int index = 0; index < jsonArray.size(); index++) {
                result.addAll(translator.convertTransaction(jsonArray.getJSONObject(index), blockNumber, time, CHAIN_INFO.getChainType()));
            }
            log.info(">>>>>" + blockNumber + "块内交易列表合并完成。size：" + result.size());
            return result;
        } else {
            throw new CoinException(ExceptionType.GET_HASH_LIST_BY_NUMBER, "blockHash：" + blockHash);
        }
    }

    private List<TransactionInfo> getRawTransaction(String hash, Bitcoin.Block block) throws CoinException {
        Bitcoin.RawTransaction tran = BITCOIN_HELPER.getRawTransaction(hash);

        // block is null only when called from getTransactionByHash, so the block is fetched using
        // the transaction's blockHash.
        if (null == block) {
            block = BITCOIN_HELPER.getBlockByHash(tran.blockHash());
        }

        return translator.convert(tran, block, CHAIN_INFO.getChainType());
    }

    @Override
    public List<TransactionInfo> getTransactionByHash(String hash) throws CoinException {
        return this.getRawTransaction(hash, null);
    }
}
