/*
 * Queries an Omni Layer node over JSON-RPC for block height, transaction ids and transactions. It
 * uses one OmniJSONRPCClient built in the constructor from the ServiceConfig. Each query forwards
 * to that client and rewraps BitcoinException as CoinException with an ExceptionType and detail
 * text. getTransaction also copies the node's loosely typed map into an OmniTransaction field by
 * field, and any conversion failure there becomes CONVERT_ERROR.
 */
package com.altetor.coinlib.service.bitcoin;

import com.azazar.bitcoin.jsonrpcclient.BitcoinException;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.ConnectionException;
import com.altetor.coinlib.translator.bean.OmniTransaction;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * USDT服务连接
 */
public class OmniHelper {

    private final Logger log = Logger.getLogger(getClass());
    /**
     * Set once by the constructor and shared by all the queries.
     */
    private OmniJSONRPCClient CLIENT = null;

    public OmniHelper(ServiceConfig config) throws CoinException {
        // A helper instance exists only if configuration validation and client construction both
        // succeed.
        CLIENT = getClient(config);
    }

    /**
     * 获取USDT服务连接接口
     *
     * @param config  区块链服务配置文件信息
     * @return CLIENT
     * @throws CoinException 自定义类CoinLib异常
     */
    private OmniJSONRPCClient getClient(ServiceConfig config) throws CoinException {
        String protocol = config.getProtocol();
        String ip = config.getIp();
        String port = String.valueOf(config.getPort());
        String rpcuser = config.getUser();
        String rpcpassword = config.getPassword();
        String[] uri = {protocol, ip, port, rpcuser, rpcpassword};
        // The client connects with its credentials embedded in this URI.
        String rpcURI = protocol + "://" + rpcuser + ":" + rpcpassword + "@" + ip + ":" + port + "/";
        // address without credentials, used for logging
        String logURI = protocol + "://" + ip + ":" + port + "/";
        // All five settings must be non-empty. The first empty one fails construction with INIT
        // before any client is built.
        for (String l : uri) {
            if (StringUtils.isEmpty(l)) {
                log.error("接口配置参数无效请检查-----" + logURI);
                throw new ConnectionException(ExceptionType.INIT);
            }
        }
        try {
            return new OmniJSONRPCClient(rpcURI);
        } catch (Exception e) {
            // Any exception from client construction is reported as INIT, with the cause kept.
            log.error("建立连接异常-----" + logURI);
            throw new ConnectionException(ExceptionType.INIT, e);
        }
    }

    /**
     * 获取当前区块高度
     * @return
     * @throws CoinException
     */
    public Long getBlockNumber() throws CoinException {
        try {
            return CLIENT.omni_getBlockNumber();
        } catch (BitcoinException e) {
            throw new CoinException(ExceptionType.GET_BLOCK_NUMBER, e);
        }
    }

    /**
     * 通过获取区块号，查询该区块中的所以交易hash列表
     * @param blockNumber
     * @return
     * @throws CoinException
     */
    public List<String> getTxidList(Long blockNumber) throws CoinException {
        try {
            // Returns only the hashes; getAllTxByBlockNumber returns decoded transactions for the
            // same block.
            return CLIENT.omni_getTxidList(blockNumber);
        } catch (BitcoinException e) {
            throw new CoinException(ExceptionType.GET_HASH_LIST_BY_NUMBER, "blockNumber：" + blockNumber, e);
        }
    }

    /**
     * 获取指定区块数量的交易信息
     * @param blockNumber
     * @return
     * @throws CoinException
     */
    public List<OmniTransaction> getAllTxByBlockNumber(Long blockNumber) throws CoinException {
        try {
            return CLIENT.omni_listblocktransactions(blockNumber);
        } catch (BitcoinException e) {
            // Failures use the same ExceptionType and detail format as getTxidList.
            throw new CoinException(ExceptionType.GET_HASH_LIST_BY_NUMBER, "blockNumber：" + blockNumber, e);
        }
    }

    /**
     * Fetches one transaction as a map and copies the known keys into a new OmniTransaction. A key
     * missing from the map leaves its field unset, except for the three copied unconditionally.
     */
    public OmniTransaction getTransaction(String txid) throws CoinException {
        Map<String, Object> map;
        try {
            map = CLIENT.omni_getTransaction(txid);
        } catch (BitcoinException e1) {
            throw new CoinException(ExceptionType.GET_TRANSACTION_BY_HASH, "txHash：" + txid, e1);
        }
        // A null reply is reported as DO_NOT_GET_VALID_TRANSACTIONS rather than as a conversion
        // error.
        if (map == null) {
            throw new CoinException(ExceptionType.DO_NOT_GET_VALID_TRANSACTIONS, "txHash：" + txid);
        }
        try {
            OmniTransaction transaction = new OmniTransaction();
            // These three are copied without a null check, and String.valueOf turns a missing
            // value into the text "null".
            transaction.setTxid(String.valueOf(map.get("txid")));
            if (null != map.get("fee")) {
                // Amounts go through their string form into BigDecimal, so "0.0001" becomes 0.0001
                // with scale 4.
                transaction.setFee(new BigDecimal(String.valueOf(map.get("fee"))));
            }
            transaction.setSendingaddress(String.valueOf(map.get("sendingaddress")));
            transaction.setReferenceaddress(String.valueOf(map.get("referenceaddress")));
            if (null != map.get("ismine")) {
                // parseBoolean gives true only for the text "true", ignoring case; any other value
                // becomes false.
                transaction.setIsmine(Boolean.parseBoolean(String.valueOf(map.get("ismine"))));
            }
            if (null != map.get("version")) {
                // Integer.valueOf throws NumberFormatException on non-integer text such as "1.0",
                // and the catch below turns that into CONVERT_ERROR.
                transaction.setVersion(Integer.valueOf(String.valueOf(map.get("version"))));
            }
            if (null != map.get("type_int")) {
                transaction.setType_int(Integer.valueOf(String.valueOf(map.get("type_int"))));
            }
            if (null != map.get("type")) {
                transaction.setType(String.valueOf(map.get("type")));
            }
            if (null != map.get("propertyid")) {
                transaction.setPropertyid(String.valueOf(map.get("propertyid")));
            }
            if (null != map.get("divisible")) {
                transaction.setDivisible(Boolean.parseBoolean(String.valueOf(map.get("divisible"))));
            }
            if (null != map.get("amount")) {
                transaction.setAmount(new BigDecimal(String.valueOf(map.get("amount"))));
            }
            if (null != map.get("valid")) {
                transaction.setValid(Boolean.parseBoolean(String.valueOf(map.get("valid"))));
            }
            if (null != map.get("blockhash")) {
                transaction.setBlockhash(String.valueOf(map.get("blockhash")));
            }
            if (null != map.get("blocktime")) {
                Date blockTime = new Date();
                // blocktime is in seconds but Date needs milliseconds, so 1500000000 becomes
                // 1500000000000.
                blockTime.setTime(Long.valueOf(String.valueOf(map.get("blocktime"))) * 1000);
                transaction.setBlocktime(blockTime);
            }
            if (null != map.get("positioninblock")) {
                transaction.setPositioninblock(Integer.valueOf(String.valueOf(map.get("positioninblock"))));
            }
            if (null != map.get("block")) {
                transaction.setBlock(Integer.valueOf(String.valueOf(map.get("block"))));
            }
            if (null != map.get("confirmations")) {
                transaction.setConfirmations(Integer.valueOf(String.valueOf(map.get("confirmations"))));
            }
            return transaction;
        } catch (Exception e) {
            // Any parse failure in the mapping is logged and then rethrown as CONVERT_ERROR with
            // the hash as detail.
            log.error("USDT扫块——转换交易信息结构失败。hash：" + txid, e);
            throw new CoinException(ExceptionType.CONVERT_ERROR, "txHash：" + txid, e);
        }
    }
}
