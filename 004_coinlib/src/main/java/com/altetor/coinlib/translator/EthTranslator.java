/*
 * Converts Ethereum transactions into TransactionInfo records and tells native coin transfers
 * apart from transfers on contracts listed in CoinHelper. The list form runs convert(tran, false)
 * over a parallel stream, skips items that throw BusinessException, and rethrows the first other
 * failure once all items have run. The single form takes the native value from the transaction, or
 * decodes recipient and amount from the call data of a transfer call. Only when isValid is true
 * does it ask WalletHelper for the transaction's state.
 */
package com.altetor.coinlib.translator;

import com.alibaba.fastjson.JSON;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.exception.BusinessException;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.NonSupportContractException;
import com.altetor.coinlib.exception.NullBlockException;
import com.altetor.coinlib.service.wallet.WalletHelper;
import com.altetor.coinlib.util.AsynUtil;
import com.altetor.coinlib.util.coin.AccuracyUtil;
import com.altetor.coinlib.util.coin.CoinHelper;
import com.altetor.dto.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.web3j.abi.FunctionReturnDecoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.protocol.core.methods.response.Transaction;

public class EthTranslator {
    private final Logger log = Logger.getLogger(getClass());

    /**
     * Hex prefix the call data must start with before a listed contract's transfer is decoded.
     */
    private static final String TRANSFER_METHOD_ID = "0xa9059cbb";

    private CoinHelper COIN_HELPER;
    private WalletHelper WALLET_HELPER;

    public EthTranslator(CoinHelper coinHelper, WalletHelper walletHelper) {
        COIN_HELPER = coinHelper;
        WALLET_HELPER = walletHelper;
    }


    public List<TransactionInfo> convert(List<Transaction> tranList) throws CoinException {
        if (null == tranList || tranList.size() < 1) {
            throw new NullBlockException();
        }
        log.info(">>>>>包含交易数：" + tranList.size());
        List<Exception> errorFlag = new ArrayList<>();
        List<TransactionInfo> list = new ArrayList<>();
        List<Integer> flag = new ArrayList<>();
        tranList.parallelStream().forEach(tran -> {
            log.info("---循环---" + (AsynUtil.getFlagSize(flag) + 1) + "/" + tranList.size() + "  hash:" + tran.getHash());
            try {
                // Passing false skips the per-transaction state query, so records from a batch
                // keep valid unset.
                TransactionInfo t = convert(tran, false);
                if (null != t) {
                    AsynUtil.addList(list, t);
                }
            } catch (Exception e1) {
                if (e1 instanceof BusinessException) {
                    return;
                }
                log.error("---交易解析失败---hash:" + tran.getHash());
                AsynUtil.addList(errorFlag, e1);
                e1.printStackTrace();
            }
            AsynUtil.setFlag(flag);
        });
        if (errorFlag.size() > 0) {
            Exception e = errorFlag.get(0);
            if (e instanceof CoinException) {
                throw (CoinException) e;
            } else {
                throw new CoinException(e.getMessage(), e);
            }
        }
        return list;
    }

    /**
     * isValid must be non-null because it is unboxed, and tran must carry a block number and
     * transaction index.
     */
    public TransactionInfo convert(Transaction tran, Boolean isValid) throws CoinException {
        TransactionInfo info = new TransactionInfo();
        info.setTxKey(tran.getHash());
        info.setTxHash(tran.getHash());
        info.setBlockHash(tran.getBlockHash());
        info.setBlockNumber(tran.getBlockNumber().longValue());
        info.setTransactionIndex(tran.getTransactionIndex().intValue());

        info.setFromAddr(tran.getFrom());
        // A transaction carries no time of its own, so txTime stays unset.
        info.setTxData(JSON.toJSONString(tran));
        //查询此合约币是否为支持币种
        ContractInfo contractInfo = COIN_HELPER.getContractInfoByContractAddr(tran.getTo());
        // A recipient that is not a listed contract, or call data of at most 17 characters, is
        // booked as a native transfer of tran.getValue(). The missed lookup is therefore also the
        // path for ordinary transfers between wallet addresses.
        if (null == contractInfo || tran.getInput().length() <= 17) {
            //为实际币种
            info.setCoinCode(COIN_HELPER.getChainInfo().getChainType());
            info.setToAddr(tran.getTo());
            info.setAmount(AccuracyUtil.convert(tran.getValue().toString(), COIN_HELPER.getChainInfo().getCoinAccuracy()));

        } else {

            // The start of the input is compared with the method id ignoring case; any other
            // method on a listed contract is rejected with NonSupportContractException.
            if (!tran.getInput().regionMatches(true, 0, TRANSFER_METHOD_ID, 0, TRANSFER_METHOD_ID.length())) {
                log.info("---" + tran.getTo() + "非transfer调用，跳过：---" + tran.getHash());
                throw new NonSupportContractException("交易非transfer调用，hash——" + tran.getHash());
            }
            // Keeping the first 9 characters and resuming at index 17 drops 8 hex digits. A
            // 138-character input becomes "0x" plus 128 hex digits: two 32-byte words, the first
            // still ending in the 40-digit address and the second holding the amount.
            String data = tran.getInput().substring(0, 9);
            data = data + tran.getInput().substring(17, tran.getInput().length());
            // Only the output types matter: the decoder reads the words as an Address followed by
            // a Uint256.
            Function function = new Function("transfer", Arrays.<Type>asList(), Arrays.asList(new TypeReference<Address>() {}, new TypeReference<Uint256>() {}));
            List<Type> params = null;
            try {
                params = FunctionReturnDecoder.decode(data, function.getOutputParameters());
            } catch (Exception e) {
                log.error("---" + tran.getTo() + "合约解析失败，跳过：---" + tran.getHash());
                e.printStackTrace();
                throw new NonSupportContractException("交易合约解析失败，hash——" + tran.getHash());
            }
            String toAddress = params.get(0).getValue().toString();
            String amount = params.get(1).getValue().toString();
            //为合约币种
            info.setCoinCode(contractInfo.getCoinCode());
            info.setToAddr(toAddress);
            // The raw token integer is scaled by the contract's accuracy, not the chain's.
            info.setAmount(AccuracyUtil.convert(amount, contractInfo.getCoinAccuracy()));
        }
        //有效性验证
        if (isValid) {
            Result<String> result = WALLET_HELPER.get_eth_transaction_state(tran.getHash());
            log.info(tran.getHash() + "交易校验结果：" + JSON.toJSONString(result));
            info.setValid(result.getSuccess());
        }
        return info;
    }


}
