/*
 * Reads Litecoin-style (Bitcoin RPC compatible) chains through BitcoinHelper and converts raw
 * transaction JSON with a BitcoinTranslator. A block scan fetches the block JSON, takes its "tx"
 * array of transaction ids, and resolves each id in parallel via getRawTransaction. That lookup
 * passes the already-fetched block along, so the block is not requested again. A single
 * transaction may produce several TransactionInfo records, so per-id lists are gathered and then
 * flattened into one result.
 */
package com.altetor.coinlib.source;

import com.alibaba.fastjson.JSONObject;
import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.exception.BusinessException;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.NullBlockException;
import com.altetor.coinlib.service.bitcoin.BitcoinHelper;
import com.altetor.coinlib.translator.BitcoinTranslator;
import com.altetor.coinlib.util.AsynUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class LtcRpcSource extends BaseCoinSource {

    private final Logger log = Logger.getLogger(getClass());

    protected BitcoinHelper BITCOIN_HELPER;
    private BitcoinTranslator translator;

    public LtcRpcSource(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) throws CoinException {
        super(config, chainInfo, contractList);
        this.BITCOIN_HELPER = new BitcoinHelper(config);
        this.translator = new BitcoinTranslator();
    }

    @Override
    public String createAddress(String coinCode, String userName) throws CoinException {
        // coinCode is not used: the address always comes from the node's wallet, labelled with
        // userName.
        return BITCOIN_HELPER.createNewAddress(userName);
    }

    @Override
    public Long getBlockNumber() throws CoinException {
        return BITCOIN_HELPER.getLastBlockNumber();
    }

    @Override
    public List<TransactionInfo> getTransactionsByNumber(Long blockNumber) throws CoinException {
        JSONObject jsonObject = BITCOIN_HELPER.getBlockByNumber(blockNumber);
        // A null or empty block response and a block whose "tx" list is empty both raise
        // NullBlockException, so callers see a missing block and an empty block the same way.
        if (jsonObject == null || jsonObject.isEmpty()) {
            throw new NullBlockException("blockNumber：" + blockNumber);
        }
        List<String> hashList = jsonObject.getJSONArray("tx").toJavaList(String.class);
        if (null == hashList || hashList.size() < 1) {
            throw new NullBlockException("blockNumber：" + blockNumber);
        }
        log.info(">>>>>" + blockNumber + "块内包含交易数：" + hashList.size());
        List<List<TransactionInfo>> list = new ArrayList<>();
        List<Exception> errorFlag = new ArrayList<>();
        List<Integer> numFlag = new ArrayList<>();
        // Each id is resolved on a parallel stream. Results go into list and failures into
        // errorFlag, and the size of numFlag drives the progress count in the log.
        hashList.parallelStream().forEach(txid -> {
            log.info("---循环块：" + blockNumber + "---"
                    + (AsynUtil.getFlagSize(numFlag) + 1) + "/" + hashList.size() + "  hash:" + txid);
            // Blank ids are skipped but still advance the progress counter below.
            if (StringUtils.isNotBlank(txid)) {
                try {
                    List<TransactionInfo> tranList = getRawTransaction(txid, jsonObject);
                    if (null != tranList && tranList.size() > 0) {
                        AsynUtil.addList(list, tranList);
                    }
                } catch (Exception e1) {
                    // A BusinessException skips this id without recording an error, and the return
                    // also bypasses the counter update.
                    if (e1 instanceof BusinessException) {
                        return;
                    }
                    log.error("---交易解析失败---hash:" + txid, e1);
                    AsynUtil.addList(errorFlag, e1);
                    e1.printStackTrace();
                }
            }
            AsynUtil.setFlag(numFlag);
        });
        // Only the first collected failure is rethrown. CoinException passes through as is and
        // other exceptions are wrapped, so one failed id fails the whole block.
        if (errorFlag.size() > 0) {
            Exception e = errorFlag.get(0);
            if (e instanceof CoinException) {
                throw (CoinException) e;
            }
            throw new CoinException(e.getMessage(), e);
        }
        Stream<List<TransactionInfo>> inputStream = list.stream();
        // Each element of list is one transaction's records. For example, sublists of sizes 2 and
        // 1 flatten to 3 entries, in the order they were added.
        Stream<TransactionInfo> outputStream = inputStream.flatMap((childList) -> {
            return childList.stream();
        });
        List<TransactionInfo> result = outputStream.collect(Collectors.toList());
        log.info(">>>>>" + blockNumber + "块内交易列表合并完成。size：" + result.size());
        return result;
    }

    private List<TransactionInfo> getRawTransaction(String hash, JSONObject block) throws CoinException {
        JSONObject tran = BITCOIN_HELPER.getRawTransactionByTxId(hash);
        // When no block is supplied, as on the single-hash path, the block is looked up by the
        // transaction's own "blockhash" field so the translator still has block context.
        if(null == block){
            block = BITCOIN_HELPER.getBlockByBlockHash(tran.getString("blockhash"));
        }
        return translator.convert(tran, block, CHAIN_INFO.getChainType());
    }

    @Override
    public List<TransactionInfo> getTransactionByHash(String hash) throws CoinException {
        // Passing null makes getRawTransaction fetch the containing block itself.
        return getRawTransaction(hash, null);
    }
}
