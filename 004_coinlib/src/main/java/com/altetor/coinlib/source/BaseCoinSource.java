package com.altetor.coinlib.source;

import com.altetor.coinlib.bean.BalanceInfo;
import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.util.coin.CoinHelper;

import java.math.BigDecimal;
import java.util.List;

/**
 * 数据源抽象，供所有数据源继承，提供协议一致性。
 *
 */
public abstract class BaseCoinSource {
    private ServiceConfig CONFIG;
    protected ChainInfo CHAIN_INFO;
    protected List<ContractInfo> CONTRACT_LIST;

    protected CoinHelper COIN_HELPER;

    /**
     * Subclasses must keep this exact public parameter list, because CoinSourceFactory finds and
     * calls the constructor by reflection. COIN_HELPER is created here, before subclass
     * constructors run, so they can hand it to their helpers and translators.
     */
    public BaseCoinSource(ServiceConfig config, ChainInfo chainInfo, List<ContractInfo> contractList) throws CoinException {
        this.CONFIG = config;
        this.CHAIN_INFO = chainInfo;
        this.CONTRACT_LIST = contractList;
        this.COIN_HELPER = new CoinHelper(chainInfo, contractList);
    }

    /**
     * 创建地址
     *
     * @param coinCode 币种编码
     * @param userName 地址或标签
     * @return 新地址
     * @throws CoinException 错误消息
     */
    public String createAddress(String coinCode, String userName) throws CoinException {
        // Every operation in this class throws NONSUPPORT_METHOD. A source overrides only what its
        // chain supports, and callers get this exception for everything else.
        throw new CoinException(ExceptionType.NONSUPPORT_METHOD);
    }

    /**
     * 获取最新块高
     *
     * @return 块高
     * @throws CoinException 错误消息
     */
    public Long getBlockNumber() throws CoinException {
        throw new CoinException(ExceptionType.NONSUPPORT_METHOD);
    }

    /**
     * 根据块高获取块中所有交易信息
     *
     * @param blockNumber 块高
     * @return 交易列表
     * @throws CoinException 错误消息
     */
    public List<TransactionInfo> getTransactionsByNumber(Long blockNumber) throws CoinException {
        throw new CoinException(ExceptionType.NONSUPPORT_METHOD);
    }

    /**
     * 获取实际交易信息
     *
     * @param hash hash
     * @return 交易信息实体
     * @throws CoinException Coin异常
     */
    public List<TransactionInfo> getTransactionByHash(String hash) throws CoinException {
        throw new CoinException(ExceptionType.NONSUPPORT_METHOD);
    }

    /**
     * 查询地址余额
     *
     * @param coinCode 币种编码
     * @param address  地址
     * @return 余额
     * @throws CoinException 错误消息
     */
    public BigDecimal queryBalance(String coinCode, String address) throws CoinException {
        throw new CoinException(ExceptionType.NONSUPPORT_METHOD);
    }

    /**
     * 查询地址余额详情
     *
     * @param coinCode 币种编码
     * @param address  地址
     * @return 余额详情
     * @throws CoinException 错误消息
     */
    public BalanceInfo queryBalanceDetail(String coinCode, String address) throws CoinException {
        throw new CoinException(ExceptionType.NONSUPPORT_METHOD);
    }

    /**
     * 基于账户地址获取交易信息
     * @param address 地址
     * @param conAddr 合约地址
     * @param startid 开始块号
     * @return 交易列表
     * @throws CoinException 错误消息
     */
    public List<TransactionInfo> getTransactionsByAccount(String address, String conAddr, Long startid) throws CoinException{
        throw new CoinException(ExceptionType.NONSUPPORT_METHOD);
    }

}
