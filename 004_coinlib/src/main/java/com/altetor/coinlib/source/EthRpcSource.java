/*
 * Serves Ethereum-style chains over a node connection held by GethHelper, and converts web3j
 * transactions with an EthTranslator that is also given a WalletHelper. Block and hash lookups
 * pass helper results straight to the translator. Balance queries split between the chain's native
 * coin and configured token contracts, and the detailed query adds the current block height to the
 * balance.
 */
package com.altetor.coinlib.source;

import com.altetor.coinlib.bean.BalanceInfo;
import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.service.eth.GethHelper;
import com.altetor.coinlib.service.wallet.WalletHelper;
import com.altetor.coinlib.translator.EthTranslator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.web3j.protocol.core.methods.response.Transaction;

public class EthRpcSource extends BaseCoinSource {

    private GethHelper GETH_HELPER;
    private EthTranslator translator;

    public EthRpcSource(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) throws CoinException {
        super(config, chainInfo, contractList);
        this.GETH_HELPER = new GethHelper(config);
        this.translator = new EthTranslator(COIN_HELPER, new WalletHelper(config.getWalletConfig()));
    }

    @Override
    public Long getBlockNumber() throws CoinException {
        return GETH_HELPER.getBlockNumber();
    }

    @Override
    public List<TransactionInfo> getTransactionsByNumber(Long blockNumber) throws CoinException {
        List<Transaction> tranList = GETH_HELPER.getTransactionListByNumber(blockNumber);
        // Conversion of the whole block list is left to the translator, including what happens
        // with an empty or null list.
        return translator.convert(tranList);
    }

    @Override
    public List<TransactionInfo> getTransactionByHash(String hash) throws CoinException {
        Transaction tran = GETH_HELPER.getTransactionByHash(hash);
        if (null == tran) {
            throw new CoinException(ExceptionType.GET_TRANSACTION_BY_HASH);
        }
        List<TransactionInfo> list = new ArrayList<>();
        // The true flag is passed only on this single-hash path; block scans use the list overload
        // instead.
        list.add(translator.convert(tran, true));
        return list;
    }

    @Override
    public BigDecimal queryBalance(String coinCode, String address) throws CoinException {
        // The match is case-insensitive. For example, coinCode "eth" on a chain whose type is
        // "ETH" takes the native-balance path with the chain's accuracy.
        if (CHAIN_INFO.getChainType().equalsIgnoreCase(coinCode)) {
            return GETH_HELPER.getBalance(address, CHAIN_INFO.getCoinAccuracy());
        }
        // Any other code must map to a configured contract, whose address and accuracy drive the
        // token balance call. Unknown codes raise NONSUPPORT_COIN_CODE.
        ContractInfo contractInfo = COIN_HELPER.getContractInfoByCoinCode(coinCode);
        if (null == contractInfo) {
            throw new CoinException(ExceptionType.NONSUPPORT_COIN_CODE);
        }
        return GETH_HELPER.getBalanceofContract(address, contractInfo.getContractAddr(), contractInfo.getCoinAccuracy());
    }

    @Override
    public BalanceInfo queryBalanceDetail(String coinCode, String address) throws CoinException {
        BigDecimal balance = queryBalance(coinCode, address);
        // A negative balance is rejected as a failed query, while a zero balance is accepted.
        if (balance.compareTo(BigDecimal.ZERO) < 0) {
            throw new CoinException(ExceptionType.QUERY_BALANCE);
        }
        Long number = getBlockNumber();
        // A height of 0 is treated as a failed block-number read, so callers never get a balance
        // tied to block 0.
        if (0 == number) {
            throw new CoinException(ExceptionType.GET_BLOCK_NUMBER);
        }
        BalanceInfo balanceInfo = new BalanceInfo();
        balanceInfo.setBalance(balance);
        balanceInfo.setBlockNumber(number);
        return balanceInfo;
    }
}
