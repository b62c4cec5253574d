/*
 * Reads Bitcoin-style blocks and transactions through BitcoinHelper and converts them with
 * BitcoinTranslator, tagging each with the chain type from CHAIN_INFO. For a block it loads the
 * block first, then fetches and converts every listed transaction in parallel. Results and errors
 * are gathered in shared lists, and an error is rethrown only after all transactions have run. A
 * lookup by hash uses the same private conversion path, loading the block from the transaction's
 * blockHash.
 */
package com.altetor.coinlib.source;

import com.azazar.bitcoin.jsonrpcclient.Bitcoin;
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

/**
 * BTC数据源实现（通过服务端API获取数据）
 *
 */
public class BitcoinRpcSource extends BaseCoinSource {
    private final Logger log = Logger.getLogger(this.getClass());
    protected final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    protected BitcoinHelper BITCOIN_HELPER;
    private BitcoinTranslator translator;

    public BitcoinRpcSource(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) throws CoinException {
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
        return BITCOIN_HELPER.getLastBlockNumber();
    }

    @Override
    public List<TransactionInfo> getTransactionsByNumber(Long blockNumber) throws CoinException {
        Bitcoin.Block block = BITCOIN_HELPER.getBlock(blockNumber);

        // A missing block raises NullBlockException, as does a block with no transaction hashes
        // further down.
        if (block == null) {
            throw new NullBlockException("blockNumber：" + blockNumber);
        }

        List<String> hashList = block.tx();

        if (null != hashList && hashList.size() >= 1) {
            log.info(">>>>>" + blockNumber + "块内包含交易数：" + hashList.size());

            // These lists are shared by the parallel tasks: list collects each transaction's
            // converted entries, errorFlag the failures, and numFlag one mark per finished hash to
            // drive the progress log.
            List<List<TransactionInfo>> list = new ArrayList<>();
            List<Exception> errorFlag = new ArrayList<>();
            List<Integer> numFlag = new ArrayList<>();

            hashList.parallelStream().forEach(txid -> {
                log.info("---循环块：" + blockNumber + "---" + (AsynUtil.getFlagSize(numFlag) + 1) + "/" + hashList.size() + "  hash:" + txid);

                if (StringUtils.isNotBlank(txid)) {
                    try {
                        // Passing the already loaded block avoids a block lookup for each
                        // transaction.
                        List<TransactionInfo> tranList = this.getRawTransaction(txid, block);
                        if (null != tranList && tranList.size() > 0) {
                            AsynUtil.addList(list, tranList);
                        }
                    } catch (Exception e) {
                        // A BusinessException drops only this transaction and returns before
                        // setFlag, so it is neither recorded as an error nor counted in the
                        // progress marks.
                        if (e instanceof BusinessException) {
                            return;
                        }

                        log.error("---交易解析失败---hash:" + txid, e);
                        AsynUtil.addList(errorFlag, e);

                        e.printStackTrace();
                    }
                }

                AsynUtil.setFlag(numFlag);
            });

            // After every task has run, the first recorded failure is thrown: a CoinException as
            // it is, anything else wrapped with its message. Which failure comes first depends on
            // thread timing, and nothing is returned when any task failed.
            if (errorFlag.size() > 0) {
                Exception e = errorFlag.get(0);
                if (e instanceof CoinException) {
                    throw (CoinException) e;
                } else {
                    throw new CoinException(e.getMessage(), e);
                }
            } else {
                // Flattens the per-transaction lists into one; entries come in the order the tasks
                // added them, not necessarily block order.
                Stream<List<TransactionInfo>> inputStream = list.stream();
                Stream<TransactionInfo> outputStream = inputStream.flatMap((childList) -> childList.stream());

                List<TransactionInfo> result = outputStream.collect(Collectors.toList());

                log.info(">>>>>" + blockNumber + "块内交易列表合并完成。size：" + result.size());
                return result;
            }
        } else {
            throw new NullBlockException("blockNumber：" + blockNumber);
        }
    }

    private List<TransactionInfo> getRawTransaction(String hash, Bitcoin.Block block) throws CoinException {
        Bitcoin.RawTransaction tran = BITCOIN_HELPER.getRawTransaction(hash);

        // block is null only when called from getTransactionByHash, and then it is looked up by
        // the transaction's own blockHash.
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
