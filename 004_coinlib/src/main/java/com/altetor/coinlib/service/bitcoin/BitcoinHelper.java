/*
 * Queries a Bitcoin-style JSON-RPC node for block height, blocks, block hashes and transactions,
 * and creates addresses. Two clients coexist. The typed BitcoinJSONRPCClient is built in the
 * constructor with credentials in its URL. The raw JsonRpcHttpClient is created on first use with
 * a Basic authorization header, from user, password and rpcUrl that only getClient(ServiceConfig)
 * fills, so the constructor must run first. Raw methods pass each reply through fastjson to return
 * a JSONObject, Long or JSON string. Every failure is rethrown as a CoinException tagged with an
 * ExceptionType.
 */
package com.altetor.coinlib.service.bitcoin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.azazar.bitcoin.jsonrpcclient.Bitcoin;
import com.azazar.bitcoin.jsonrpcclient.BitcoinException;
import com.azazar.bitcoin.jsonrpcclient.BitcoinJSONRPCClient;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.enums.ExceptionType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.exception.ConnectionException;
import com.googlecode.jsonrpc4j.JsonRpcHttpClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 比特币基础服务
 */
public class BitcoinHelper {

    private final Logger log = Logger.getLogger(getClass());
    /**
     * Typed client used by createNewAddress, getBlockNumber, getRawTransaction, getBlock,
     * getBlockHash and getBlockByHash.
     */
    private BitcoinJSONRPCClient CLIENT = null;
    private String user;
    private String password;
    private String rpcUrl;
    /**
     * Raw client, null until a raw method first needs it; after that it is kept and reused.
     */
    private JsonRpcHttpClient client = null;

    public BitcoinHelper(ServiceConfig config) throws CoinException {
        CLIENT = getClient(config);
        // Gives the typed client a 30-second connect timeout; the raw client sets its own
        // timeouts.
        CLIENT.setConnectTimeout(30 * 1000);
    }

    /**
     * 获取比特币服务连接接口
     *
     * @param config  区块链服务配置文件信息
     * @return CLIENT
     * @throws CoinException 自定义类CoinLib异常
     */
    private BitcoinJSONRPCClient getClient(ServiceConfig config) throws CoinException {
        String protocol = config.getProtocol();
        String ip = config.getIp();
        String port = String.valueOf(config.getPort());
        String rpcuser = config.getUser();
        String rpcpassword = config.getPassword();
        // Stored for the lazily built raw client. These fields are assigned before the checks
        // below, so they are set even when validation then fails.
        user = config.getUser();
        password = config.getPassword();
        // Endpoint for the raw client, and the only form of the address that is logged.
        rpcUrl = protocol + "://" + ip + ":" + port + "/";
        String[] uri = {protocol, ip, port, rpcuser, rpcpassword};
        // The typed client parses its credentials out of this URI.
        String rpcURI = protocol + "://" + rpcuser + ":" + rpcpassword + "@" + ip + ":" + port + "/";
        // Each of the five settings must be non-empty. Otherwise construction fails with INIT
        // before any client exists.
        for (String l : uri) {
            if (StringUtils.isEmpty(l)) {
                // log without credentials
                log.error("接口配置参数无效请检查-----" + rpcUrl);
                throw new ConnectionException(ExceptionType.INIT);
            }
        }
        try {
            return new BitcoinJSONRPCClient(rpcURI);
        } catch (MalformedURLException e) {
            // A URI that cannot be parsed is also reported as INIT, without the cause attached.
            throw new ConnectionException(ExceptionType.INIT);
        }
    }

    /**
     * 创建地址
     * @param userName  用户名称
     * @return String
     * @throws CoinException
     */
    public String createNewAddress(String userName) throws CoinException {
        try {
            // A non-empty name is sent to the node as the address label; null or empty requests an
            // unlabelled address.
            if (StringUtils.isNotEmpty(userName)) {
                return CLIENT.getNewAddress(userName);
            } else {
                return CLIENT.getNewAddress();
            }
        } catch (BitcoinException e) {
            throw new CoinException(ExceptionType.CREATE_ADDRESS, e);
        }
    }

    /**
     * 获取当前区块高度
     * @return Long
     * @throws CoinException
     */
    public Long getBlockNumber() throws CoinException {
        try {
            // The count goes through its string form, so whatever numeric type the client returns
            // is parsed into a Long.
            return Long.valueOf(String.valueOf(CLIENT.getBlockCount()));
        } catch (NumberFormatException e) {
            throw new CoinException(ExceptionType.GET_BLOCK_NUMBER, "数字类型转换不正确", e);
        } catch (BitcoinException e) {
            throw new CoinException(ExceptionType.GET_BLOCK_NUMBER, e);
        }
    }

    /**
     * 根据交易id查询，交易原始数据
     * @param txId
     * @return
     * @throws CoinException
     */
    public JSONObject getRawTransactionByTxId(String txId) throws CoinException {
        try {
            if (client == null) {
                client = getClient(user, password, rpcUrl);
            }
            // The second argument, true, asks the node for the decoded transaction instead of raw
            // hex. The reply is then serialized and reparsed to get a JSONObject.
            Object object = client.invoke("getrawtransaction", new Object[]{txId, true}, Object.class);
            String message = JSON.toJSONString(object);
            log.info("BitcoinHelper 查询getRawTransactionByTxId:"+message);
            return JSONObject.parseObject(message);
        } catch (BitcoinException e) {
            throw new CoinException(ExceptionType.GET_TRANSACTION_BY_HASH, "txHash：" + txId, e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new CoinException(ExceptionType.GET_TRANSACTION_BY_HASH, "txHash：" + txId, e);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw new CoinException(ExceptionType.GET_TRANSACTION_BY_HASH, throwable);
        }
    }

    /**
     * 根据交易hash，获取原始交易信息
     *
     * @param txId    交易hash
     * @return  Bitcoin.RawTransaction
     * @throws CoinException 自定义异常类
     */
    public Bitcoin.RawTransaction getRawTransaction(String txId) throws CoinException {
        try {
            return CLIENT.getRawTransaction(txId);
        } catch (BitcoinException e) {
            throw new CoinException(ExceptionType.GET_TRANSACTION_BY_HASH, "txHash：" + txId, e);
        }
    }

    /**
     * 根据区块数量，获取区块信息
     * @param blockNumber
     * @return
     * @throws CoinException
     */
    public Bitcoin.Block getBlock(Long blockNumber) throws CoinException {
        String hash;
        try {
            // intValue narrows the height to int before the RPC call.
            hash = CLIENT.getBlockHash(blockNumber.intValue());
        } catch (BitcoinException e) {
            throw new CoinException(ExceptionType.GET_BLOCK_HASH_BY_NUMBER, "blockNumber：" + blockNumber, e);
        }
        // This is a second round trip: height to hash, then hash to block.
        return this.getBlockByHash(hash);
    }

    /**
     * 根据区块数量，获取区块hash
     *
     * @param blockNumber 区块数量
     * @return  String
     * @throws CoinException 自定义异常类
     */
    public String getBlockHash(Long blockNumber) throws CoinException {
        try {
            return CLIENT.getBlockHash(blockNumber.intValue());
        } catch (BitcoinException e) {
            throw new CoinException(ExceptionType.GET_BLOCK_HASH_BY_NUMBER, "blockNumber：" + blockNumber, e);
        }
    }

    /**
     * 根据区块数量，获取区块信息
     * @param blockNumber
     * @return
     * @throws CoinException
     */
    public JSONObject getBlockByNumber(Long blockNumber) throws CoinException {
        try {
            if (client == null) {
                client = getClient(user, password, rpcUrl);
            }
            // getblockhash returns the hash as a string, and the block is then fetched through the
            // raw getblock path.
            String hash = client.invoke("getblockhash", new Object[] {blockNumber.intValue()}, String.class);
            log.info("BitcoinHelper 查询getBlockByNumber:"+hash);
            return this.getBlockByBlockHash(hash);
        } catch (Exception e) {
            // This clause also catches the CoinException thrown by getBlockByBlockHash. Such
            // failures are rewrapped as GET_BLOCK_HASH_BY_NUMBER with the original as cause.
            throw new CoinException(ExceptionType.GET_BLOCK_HASH_BY_NUMBER, "blockNumber：" + blockNumber, e);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw new CoinException(ExceptionType.GET_BLOCK_NUMBER, throwable);
        }
    }

    /**
     * 根据区块hash获取该区块信息
     * @param blockHash
     * @return
     * @throws CoinException
     */
    public JSONObject getBlockByBlockHash(String blockHash) throws CoinException {
        try {
            if (client == null) {
                client = getClient(user, password, rpcUrl);
            }
            // With only the hash, getblock returns the node's default block summary.
            // getTransactionByBlockHash asks for more detail.
            Object object = client.invoke("getblock", new Object[] {blockHash}, Object.class);
            String message = JSON.toJSONString(object);
            log.info("BitcoinHelper 查询getBlockByBlockHash:"+message);
            return JSONObject.parseObject(message);
        } catch (Throwable throwable) {
            // Every failure here, including errors while creating the raw client, is reported as
            // GET_BLOCK_NUMBER.
            throwable.printStackTrace();
            throw new CoinException(ExceptionType.GET_BLOCK_NUMBER, throwable);
        }
    }

    /**
     * 根据区块hash，获取区块信息
     *
     * @param blockHash    区块hash
     * @return  Bitcoin.Block
     * @throws CoinException 自定义异常类
     */
    public Bitcoin.Block getBlockByHash(String blockHash) throws CoinException {
        try {
            return CLIENT.getBlock(blockHash);
        } catch (BitcoinException e) {
            throw new CoinException(ExceptionType.GET_BLOCK_BY_HASH, "blockHash：" + blockHash, e);
        }
    }

    /**
     * 获取httpclient对象
     *
     * @param user
     * @param password
     * @param rpcUrl
     * @return
     * @throws Exception
     */
    private JsonRpcHttpClient getClient(String user, String password, String rpcUrl) throws Exception{

        Base64 base64 = new Base64();
        String auth = user + ":" + password;
        byte[] textByte = auth.getBytes("UTF-8");
        // Base64 of "user:password" for HTTP Basic auth. With user "u" and password "p" the header
        // becomes "Basic dTpw".
        String cred = base64.encodeToString(textByte);

        // Capacity 1, since Authorization is the only header set.
        Map<String, String> headers = new HashMap<>(1);
        headers.put("Authorization", "Basic " + cred);
        JsonRpcHttpClient client = new JsonRpcHttpClient(new URL(rpcUrl), headers);
        // Allows 30 seconds to connect and 60 seconds to read a reply.
        client.setConnectionTimeoutMillis(30*1000);
        client.setReadTimeoutMillis(60*1000);
        return client;
    }

    /**
     * 获取最新的区块高度
     * @return
     * @throws CoinException
     */
    public Long getLastBlockNumber() throws CoinException {
        try {
            if (client == null) {
                client = getClient(user, password, rpcUrl);
            }
            Object result = client.invoke("getblockcount", new Object[] { }, Object.class);
            // Parsed via toString, so whatever numeric type the JSON mapping chose becomes a Long.
            return Long.valueOf(result.toString());
        } catch (Exception e) {
            throw new CoinException(ExceptionType.GET_BLOCK_NUMBER, e);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw new CoinException(ExceptionType.GET_BLOCK_NUMBER, throwable);
        }
    }

    /**
     * 通过blockhash，获取当前区块的所有交易信息，json字符串
     * @param blockHash
     * @return
     * @throws CoinException
     */
    public String getTransactionByBlockHash(String blockHash) throws CoinException {
        try {
            if (client == null) {
                client = getClient(user, password, rpcUrl);
            }
            // Verbosity 2 makes the node include every full transaction in the block. The whole
            // block is returned as a JSON string.
            Object result = client.invoke("getblock", new Object[] { blockHash, 2 }, Object.class);
            return JSON.toJSONString(result);
        } catch (Exception e) {
            throw new CoinException(ExceptionType.GET_BLOCK_BY_HASH, "blockHash：" + blockHash, e);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // This path reports the failure without attaching the throwable as cause.
            throw new CoinException(ExceptionType.GET_BLOCK_BY_HASH, "blockHash：" + blockHash);
        }
    }
}
