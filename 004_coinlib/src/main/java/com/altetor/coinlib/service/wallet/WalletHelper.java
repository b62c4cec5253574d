/*
 * Wraps HTTP calls to a wallet encryption-machine service, using the base URL and hex-encoded HMAC
 * key taken from the ServiceConfig given to the constructor. Each public method builds query
 * parameters or a JSON body, calls Httpclient get or postSend on a path under that base URL, and
 * turns the JSON reply into a Result. A statusCode of 0 means success, with the payload read from
 * "value" or "statusMsg"; any other code yields an error carrying statusMsg. Only the hot-wallet
 * transfer checks its input field by field and signs its JSON body with HMAC-SHA1, sending the
 * digest as a checksum query parameter.
 */
package com.altetor.coinlib.service.wallet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.coinlib.util.bytes.ByteUtil;
import com.altetor.coinlib.util.date.DateUtil;
import com.altetor.coinlib.util.http.Httpclient;
import com.altetor.coinlib.util.security.HMACSHA1;
import com.altetor.dto.Result;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 钱包系统助手
 */
public class WalletHelper {

    private final Logger log = Logger.getLogger(this.getClass());
    /**
     * 加密机服务器
     */
    private String encryptor_server_url;
    /**
     * auth鉴权密钥
     */
    private String encryptor_key;

    /**
     * 格式
     */
    private final String format = "yyyy/MM/dd HH:mm:ss";

    public WalletHelper(ServiceConfig config) {
        if (null == config) return;
        String protocol = config.getProtocol();
        String ip = config.getIp();
        String port = String.valueOf(config.getPort());
        encryptor_server_url = protocol + "://" + ip + ":" + port;
        log.info("加密机服务器：" + encryptor_server_url);
        encryptor_key = config.getAccessKey();
    }

    /**
     * Sends userID and type as GET parameters; String.valueOf turns a null type into the text
     * "null". A blank reply is an error before any parsing, a non-zero statusCode returns
     * statusMsg, and success returns value.address as data with message "ok".
     */
    public Result<String> get_user_wallet_addr(String userID, Integer type) throws CoinException {
        String tag = "3.1、获取用户充值钱包地址";
        Map<String, String> getArgs = new HashMap<>();
        getArgs.put("userID", userID);
        getArgs.put("type", String.valueOf(type));
        String url = encryptor_server_url + "/get_user_wallet_addr";
        log.info("调用钱包：URL：" + url + "，参数：" + JSON.toJSONString(getArgs));
        String result = Httpclient.get(url, getArgs);
        log.info("调用钱包服务接口【" + tag + "】结果：" + result);

        if (StringUtils.isBlank(result)) {
            log.error("调用钱包服务接口【" + tag + "】结果为空");
            return Result.error("服务调用结果为空");
        }

        JSONObject resultObj = JSON.parseObject(result);
        if (!resultObj.getInteger("statusCode").equals(0)) {
            log.error("调用钱包服务接口【" + tag + "】结果失败：" + result);
            return Result.error(resultObj.getString("statusMsg"));
        }
        return Result.success("ok", JSON.parseObject(result).getJSONObject("value").getString("address"));
    }


    /**
     * Checks fields in a fixed order and returns Result.error(-1, ...) at the first failure, so
     * one call reports one problem; callback is sent as given without a check. After the checks it
     * adds an expiry, serializes the map, signs it and POSTs it, and any signing exception returns
     * code -2.
     */
    public Result<String> hotwallet_transform_outer(TransformBean parameter) throws CoinException {

        String tag = "3.4、热钱包转账用户钱包";

        //参数判断；是否为空
        if (null == parameter) {
            log.error("-----调用钱包服务接口【" + tag + "】参数 不能为空-----");
            return Result.error(-1, "参数 不能为空");
        }
        Map<String, Object> args = new HashMap<>();

        //回调url
        args.put("callback", parameter.getCallback());
        log.info("-----调用钱包服务接口【" + tag + "】回调url：" + parameter.getCallback());


        //系统流水号
        if (StringUtils.isBlank(parameter.getTransSerial())) {
            log.error("-----调用钱包服务接口【" + tag + "】系统处理流水号 不能为空-----");
            return Result.error(-1, "系统处理流水号 不能为空");
        } else {
            args.put("transSerial", parameter.getTransSerial());
        }

        //流水创建时间
        if (null == parameter.getCreateTime()) {
            log.error("-----调用钱包服务接口【" + tag + "】流水创建时间 不能为空-----");
            return Result.error(-1, "流水创建时间 不能为空");
        } else {
            args.put("createTime", DateUtil.dateToString(parameter.getCreateTime(), format));
        }

        //用户在系统中的账户
        if (StringUtils.isBlank(parameter.getUserAccount())) {
            log.error("-----调用钱包服务接口【" + tag + "】用户在系统中的账户 不能为空-----");
            return Result.error(-1, "用户在系统中的账户 不能为空");
        } else {
            args.put("userAccount", parameter.getUserAccount());

        }

        //打币的地址
        if (StringUtils.isBlank(parameter.getToAddr())) {
            log.error("-----调用钱包服务接口【" + tag + "】打币地址 不能为空-----");
            return Result.error(-1, "打币地址 不能为空");
        } else {
            // The address is nested in its own walletAddr object, with addrCheckSum always sent as
            // an empty string.
            JSONObject walletAddr = new JSONObject();
            walletAddr.put("toAddr", parameter.getToAddr());
            walletAddr.put("addrCheckSum", "");
            args.put("walletAddr", walletAddr);

        }

        //转账金额
        if (null == parameter.getValue() ||
                (null != parameter.getValue() && parameter.getValue().compareTo(BigDecimal.ZERO) < 1)) {
            // compareTo(...) < 1 means value <= 0, so zero is rejected along with null and
            // negative amounts.
            log.error("-----调用钱包服务接口【" + tag + "】转账金额 不能为空 或者 不能小于0-----");
            return Result.error(-1, "转账金额 不能为空 或者 不能小于0");
        } else {
            Integer code = parameter.getCoinType();
            // A coin type of 0 counts as unconfigured and stops the transfer here.
            if (code.equals(0)) {
                log.error("-----调用钱包服务接口【" + tag + "】未配置该币种类型-----");
                return Result.error(-1, "未配置该币种类型");
            }
            args.put("type", code);
            //处理金额
            Integer decimal = parameter.getDecimal();
            log.debug("-----decimal-----" + decimal);
            // Truncates to the coin's decimal places: 1.23456789 with decimal 4 gives "1.2345",
            // while 0.00009 with decimal 4 gives "0.0000", which the next check rejects as zero.
            String value = strRoundDown(parameter.getValue().toString(), decimal);
            log.debug("-----value-------" + value);
            BigDecimal val = new BigDecimal(value);
            if (val.compareTo(BigDecimal.ZERO) < 1) {
                log.error("-----调用钱包服务接口【" + tag + "】打币金额为零，不打币-------");
                return Result.error(-1, "打币金额为零，不打币");
            }
            // The truncated string, not the original BigDecimal, goes into the body, so the amount
            // the service reads is the one that was signed.
            args.put("value", value);
        }

        //热钱包索引号
        if (null == parameter.getHotWalletID()) {
            // A missing hot wallet ID defaults to 1; a given ID must lie in 1..5 inclusive.
            args.put("hotWalletID", 1);
        } else {
            if (parameter.getHotWalletID() < 1 || parameter.getHotWalletID() > 5) {
                log.error("-----调用钱包服务接口【" + tag + "】热钱包索引号 错误-----");
                return Result.error(-1, "热钱包索引号 错误");
            }
            args.put("hotWalletID", parameter.getHotWalletID());
        }

        //后台审核用户名
        if (StringUtils.isBlank(parameter.getAudit1User())) {
            log.error("-----调用钱包服务接口【" + tag + "】后台审核用户名 不能为空-----");
            return Result.error(-1, "后台审核用户名 不能为空");
        } else {
            args.put("audit1User", parameter.getAudit1User());
        }

        //后台审核时间
        if (null == parameter.getAudit1Time()) {
            log.error("-----调用钱包服务接口【" + tag + "】后台审核时间 不能为空-----");
            return Result.error(-1, "后台审核时间 不能为空");
        } else {
            args.put("audit1Time", DateUtil.dateToString(parameter.getAudit1Time(), format));
        }
        //后台审核的一些备注性信息
        if (StringUtils.isBlank(parameter.getComment())) {
            log.error("-----调用钱包服务接口【" + tag + "】后台审核的一些备注性信息 不能为空-----");
            return Result.error(-1, "后台审核的一些备注性信息 不能为空");
        } else {
            args.put("comment", parameter.getComment());
        }
        //审计模块的账户信息
        if (StringUtils.isBlank(parameter.getAudit2User())) {
            log.error("-----调用钱包服务接口【" + tag + "】审计模块的账户信息 不能为空-----");
            return Result.error(-1, "审计模块的账户信息 不能为空");
        } else {
            args.put("audit2User", parameter.getAudit2User());
        }
        //审计时间
        if (null == parameter.getAudit2Time()) {
            log.error("-----调用钱包服务接口【" + tag + "】审计时间 不能为空-----");
            return Result.error(-1, "审计时间 不能为空");
        } else {
            args.put("audit2Time", DateUtil.dateToString(parameter.getAudit2Time(), format));
        }
        //到期时间
        args.put("expiredTime", DateUtil.dateToString(DateUtil.dateAddSecond(new Date(), 30), format));

        // This one string is both signed and posted as the body, so the checksum covers exactly
        // this text; changing args after this line would make the two differ.
        String jsonStr = JSON.toJSONString(args);
        log.info("-----调用钱包服务接口【" + tag + "】打币参数:-----" + jsonStr);

        String checksum;
        try {
            // The hex key is decoded to raw bytes, HMAC-SHA1 is computed over the JSON text, and
            // the digest is hex-encoded and uppercased. Any exception from decoding or hashing
            // ends the call with code -2 instead of propagating.
            checksum = ByteUtil.bytes2hexString(HMACSHA1.HmacSHA1Encrypt(jsonStr, ByteUtil.hexStringToBytes(encryptor_key))).toUpperCase();
        } catch (Exception e) {
            log.error("-----调用钱包服务接口【" + tag + "】加密参数发生异常-----");
            e.printStackTrace();
            return Result.error(-2, "加密参数发生异常");
        }

        String url = encryptor_server_url + "/hotwallet_transform_outer?checksum=" + checksum;
        log.info("-----调用钱包服务接口【" + tag + "】url:-----" + url);

        String result = Httpclient.postSend(url, jsonStr);

        return wrapperResult(result, tag);
    }

    /**
     * ROUND_DOWN truncates toward zero. A scale above the current one pads with zeros ("1.5" with
     * 3 gives "1.500"); a negative one drops integer digits ("123" with -1 gives "1.2E+2" through
     * toString).
     */
    private String strRoundDown(String value, int digit) {
        BigDecimal val = new BigDecimal(value);
        val = val.setScale(digit, BigDecimal.ROUND_DOWN);
        return val.toString();
    }

    /**
     * The timestamp, in seconds, is computed once, so every retry resends the same parameters.
     * After the first call it retries up to 10 more times, with no delay, while the call fails or
     * the balance is negative, and it returns the last result whatever it is.
     */
    public Result<BigDecimal> query_balance(Integer coinType, String addr) throws CoinException {
        String tag = "3.8、余额查询";
        Map<String, String> getArgs = new HashMap<>();
        getArgs.put("type", String.valueOf(coinType));
        getArgs.put("addr", addr);
        getArgs.put("timestamp", String.valueOf(new Date().getTime() / 1000));

        Result<BigDecimal> result = query_balance(getArgs, tag);
        //失败或余额为负，则重试
        int i = 0;
        while (i < 10 && (!result.getSuccess() || (result.getSuccess() && result.getData().compareTo(BigDecimal.ZERO) < 0))) {
            result = query_balance(getArgs, tag);
            i++;
        }
        return result;
    }

    /**
     * The balance is read as a string and converted to BigDecimal, which keeps its exact decimal
     * digits.
     */
    private Result<BigDecimal> query_balance(Map<String, String> getArgs, String tag) throws CoinException {

        log.info("-----调用钱包服务接口【" + tag + "】参数-----" + JSON.toJSONString(getArgs));

        String result = Httpclient.get(encryptor_server_url + "/query_balance", getArgs);

        if (StringUtils.isBlank(result)) {
            log.error("-----调用钱包服务接口【" + tag + "】结果为空-----");
            return Result.error("服务调用结果为空");
        }

        log.info("-----调用钱包服务接口【" + tag + "】结果-----" + result);

        JSONObject resultObj = JSON.parseObject(result);
        if (!resultObj.getInteger("statusCode").equals(0)) {
            log.error("-----调用钱包服务接口【" + tag + "】结果失败-----" + result);
            return Result.error(resultObj.getString("statusMsg"));
        }
        return Result.success(new BigDecimal(resultObj.getJSONObject("value").getString("balance")));
    }

    /**
     * The transaction hash goes as a GET parameter; wrapperResult returns statusMsg on success, so
     * any "value" payload is not read.
     */
    public Result<String> get_eth_transaction_state(String txhash) throws CoinException {
        String tag = "3.9、查询交易状态";
        Map<String, String> getArgs = new HashMap<>();
        getArgs.put("txhash", txhash);
        String result = Httpclient.get(encryptor_server_url + "/get_eth_transaction_state", getArgs);
        return wrapperResult(result, tag);
    }


    /**
     * Returns the cashaddr field of the shared conversion reply; a failure passes its code and
     * message through.
     */
    public Result<String> bch_convert_new(String address) throws CoinException {

        Result<JSONObject> convertResult = bch_convert(address);
        if (!convertResult.getSuccess()) return Result.error(convertResult.getCode(), convertResult.getMessage());
        return Result.success("ok", convertResult.getData().getString("cashaddr"));
    }

    /**
     * Same call as bch_convert_new, but returns the legacy field, so each conversion makes its own
     * request.
     */
    public Result<String> bch_convert_old(String address) throws CoinException {

        Result<JSONObject> convertResult = bch_convert(address);
        if (!convertResult.getSuccess()) return Result.error(convertResult.getCode(), convertResult.getMessage());
        return Result.success("ok", convertResult.getData().getString("legacy"));
    }

    /**
     * Returns the whole "value" object so that each caller can pick the address format it needs.
     */
    private Result<JSONObject> bch_convert(String address) throws CoinException {
        String tag = "3.18、比特币现金地址格式转换";
        Map<String, String> getArgs = new HashMap<>();
        getArgs.put("addr", address);
        String result = Httpclient.get(encryptor_server_url + "/bch_convert", getArgs);


        if (StringUtils.isBlank(result)) {
            log.error("-----调用钱包服务接口【" + tag + "】结果为空-----");
            return Result.error("服务调用结果为空");
        }

        log.info("-----调用钱包服务接口【" + tag + "】结果-----" + result);

        JSONObject resultObj = JSON.parseObject(result);
        if (!resultObj.getInteger("statusCode").equals(0)) {
            log.error("-----调用钱包服务接口【" + tag + "】结果失败-----" + result);
            return Result.error(resultObj.getString("statusMsg"));
        }
        return Result.success(resultObj.getJSONObject("value"));

    }

    /**
     * Sends the data as a GET parameter; the text returned on success is the reply's statusMsg.
     */
    public Result<String> calc_mac(String data) throws CoinException {
        String tag = "计算数据校验码";
        Map<String, String> getArgs = new HashMap<>();
        getArgs.put("data", data);
        String result = Httpclient.get(encryptor_server_url + "/calc_mac", getArgs);
        return wrapperResult(result, tag);
    }

    /**
     * Posts the token settings as JSON without a checksum; param is always sent as an empty
     * object, and the fields are copied from bean as they are.
     */
    public Result<String> setCoinToken(CoinToken bean) throws CoinException {
        String tag = "3.21、新增代币币种配置";
        JSONObject args = new JSONObject();
        //主币类型
        args.put("baseType", bean.getBaseType());
        //代币类型
        args.put("tokenType", bean.getTokenType());
        //别名
        args.put("alias", bean.getAlias());
        //合约地址
        args.put("contract", bean.getContract());
        //小数位数
        args.put("decimals", bean.getDecimals());
        args.put("param", new JSONObject());
        String jsonStr = JSON.toJSONString(args);
        log.info("-----【" + tag + "】参数:-----" + jsonStr);

        String result = Httpclient.postSend(encryptor_server_url + "/api/v1/coins/tokens", jsonStr);

        return wrapperResult(result, tag);
    }

    /**
     * Only coinType 0 and a blank reply give an error. A non-zero statusCode is returned as
     * Result.success(false), so callers must read the data, not the success flag, to learn whether
     * the address passed.
     */
    public Result<Boolean> address_verify(Integer coinType, String account, String address) throws CoinException {

        String tag = "充币订单地址校验";
        String errorMsg = "";
        if (coinType.equals(0)) {
            errorMsg = "coinType值非法。coinType：" + coinType;
            log.error(errorMsg);
            return Result.error(errorMsg, false);
        }

        // account and address are percent-encoded, so each stays one path segment.
        String url = String.format("/api/v1/tools/verify/%s/%s/%s", coinType,
                URLEncoder.encode(account, StandardCharsets.UTF_8).replace("+", "%20"),
                URLEncoder.encode(address, StandardCharsets.UTF_8).replace("+", "%20"));

        // All arguments are in the path, so an empty parameter map is passed. Spaces become %20
        // because URLEncoder writes them as "+", which a path keeps literally.
        String result = Httpclient.get(encryptor_server_url + url, new HashMap<>());

        if (StringUtils.isBlank(result)) {
            errorMsg = "调用钱包服务接口【" + tag + "】结果为空";
            log.error(errorMsg);
            return Result.error(errorMsg, false);
        }
        log.info("-----调用钱包服务接口【" + tag + "】结果-----" + result);

        JSONObject txObject = JSON.parseObject(result);
        if (txObject.getInteger("statusCode") != 0) {
            return Result.success(false);
        } else {
            return Result.success(true);
        }

    }

    /**
     * Shared by the transfer, transaction state, MAC and token calls. On success the data is
     * statusMsg; on failure the server's statusCode is kept as the error code, unlike the other
     * parsers here, which call Result.error with only a message.
     */
    private Result<String> wrapperResult(String result, String tag) {
        if (StringUtils.isBlank(result)) {
            log.error("-----调用钱包服务接口【" + tag + "】结果为空-----");
            return Result.error("服务调用结果为空");
        }

        log.info("-----调用钱包服务接口【" + tag + "】结果-----" + result);

        JSONObject resultObj = JSON.parseObject(result);
        if (resultObj.getInteger("statusCode").equals(0)) {
            return Result.success(resultObj.getString("statusMsg"));
        } else {
            return Result.error(resultObj.getInteger("statusCode"), resultObj.getString("statusMsg"));
        }
    }

}
