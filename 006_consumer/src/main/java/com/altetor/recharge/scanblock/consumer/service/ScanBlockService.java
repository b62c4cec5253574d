/*
 * Scans one blockchain's blocks, transaction hashes or account histories through a BaseChain
 * client and stores the transactions whose receiving address is registered. The constructor loads
 * the chain row, two service configs and the chain's address set, then builds the BaseChain from
 * them with ChainFactory; initAddress and initBaseChain read chain and both configs, so they must
 * run after those loads. Every scan path passes its transaction list to processTransList, which
 * checks receiving addresses against the database in one batch and hands each transaction to
 * insertTransIntoDB. The address set is shared state, guarded by synchronizing on the set object
 * itself, and ChainCoinAddressService also adds to it when its lookups find addresses.
 */
package com.altetor.recharge.scanblock.consumer.service;

import com.alibaba.fastjson.JSONObject;
import com.altetor.coinlib.bean.ChainInfo;
import com.altetor.coinlib.bean.ContractInfo;
import com.altetor.coinlib.bean.ServiceConfig;
import com.altetor.coinlib.bean.TransactionInfo;
import com.altetor.coinlib.chain.BaseChain;
import com.altetor.coinlib.chain.ChainFactory;
import com.altetor.coinlib.enums.SourceType;
import com.altetor.coinlib.exception.CoinException;
import com.altetor.dto.Result;
import com.altetor.model.chain.Chain;
import com.altetor.model.chain.ChainBlockTransactionRecord;
import com.altetor.model.chain.ChainContract;
import com.altetor.model.chain.ChainServiceConfig;
import com.altetor.recharge.scanblock.consumer.manager.ScanBlockServiceManager;
import com.altetor.recharge.scanblock.consumer.util.SpringUtil;
import com.altetor.recharge.scanblock.consumer.util.StringUtil;

import gichain.core.util.date.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 调用该业务时，必须注意线程安全 否则做同步处理
 */
public class ScanBlockService {

    private Logger logger = Logger.getLogger(ScanBlockService.class);
    /**
     * Also serves as the lock object for every synchronized block; initAddress replaces it outside
     * any lock, so it is swapped only during construction.
     */
    private Set<String> addressSet = new HashSet<>();
    private Chain chain;
    private BaseChain baseChain;
    /**
     * The class carries no Spring stereotype, so its collaborators are pulled from the context by
     * bean name as fields initialize; SpringUtil must be ready before any instance is created.
     */
    private ChainCoinAddressService chainCoinAddressService =  (ChainCoinAddressService) SpringUtil.getBean("chainCoinAddressService");
    private ChainBlockTransactionRecordService chainBlockTransactionRecordService = (ChainBlockTransactionRecordService) SpringUtil.getBean("chainBlockTransactionRecordService");
    private CommonService commonService = (CommonService) SpringUtil.getBean("commonService");
    /**
     * walletServiceConfig is loaded under a fixed key that is the same for every chain,
     * chainServiceConfig under this chain's own type; serviceConfig() combines the two.
     */
    private ChainServiceConfig walletServiceConfig;
    private ChainServiceConfig chainServiceConfig;
    private AlertHelper alertHelper = (AlertHelper)SpringUtil.getBean("alertHelper");

    /**
     * Leaves chain, both configs and baseChain unset, so only the chain-type constructor yields an
     * instance that can scan.
     */
    public ScanBlockService() {
    }

    public ScanBlockService(String chainType) {
        this();
        this.chain = commonService.getChainInfo(chainType.toUpperCase());
        this.walletServiceConfig = commonService.getChainServiceConfig("每次都查我");
        this.chainServiceConfig = commonService.getChainServiceConfig(chainType.toUpperCase());
        initAddress();
        initBaseChain();
    }

    private void initAddress() {
        addressSet = chainCoinAddressService.getChainAddressByChainType(chain.getChainType());
        logger.info(this.chain.getChainType() + ":size " + addressSet.size());
    }


    /**
     * When ChainFactory throws a CoinException, the error is only logged, baseChain stays null and
     * the instance is still constructed.
     */
    private void initBaseChain() {
        try {
            baseChain = ChainFactory.createChain(serviceConfig(),chainInfo(),contractList(),alertHelper);
        } catch (CoinException e) {
            logger.error(e.getMessage(),e);
            e.printStackTrace();
        }
    }


    /**
     * Builds the main node config from this chain's row and nests the wallet config as a
     * ministrant entry keyed by the wallet's raw source type string; an unknown or blank source
     * type becomes a null type rather than an exception.
     */
    private ServiceConfig serviceConfig(){
        ServiceConfig ministrantConfig = new ServiceConfig();
        ministrantConfig.setType(getSourceType(this.walletServiceConfig.getSourceType()));
        ministrantConfig.setProtocol(this.walletServiceConfig.getProtocol());
        ministrantConfig.setIp(this.walletServiceConfig.getIp());
        ministrantConfig.setPort(this.walletServiceConfig.getPort());
        ministrantConfig.setAccessKey(this.walletServiceConfig.getAccessKey());

        ServiceConfig serviceConfig = new ServiceConfig();
        serviceConfig.setType(getSourceType(this.chainServiceConfig.getSourceType()));
        serviceConfig.setSourceTag(this.chainServiceConfig.getSourceTag());
        serviceConfig.setProtocol(this.chainServiceConfig.getProtocol());
        serviceConfig.setIp(this.chainServiceConfig.getIp());
        serviceConfig.setPort(this.chainServiceConfig.getPort());
        serviceConfig.setUser(this.chainServiceConfig.getUser());
        serviceConfig.setPassword(this.chainServiceConfig.getPassword());
        serviceConfig.setMinistrantConfigMap(this.walletServiceConfig.getSourceType(),ministrantConfig);

        return serviceConfig;
    }

    private ChainInfo chainInfo(){
        ChainInfo info = new ChainInfo();
        info.setChainType(this.chain.getChainType());
        info.setCoinAccuracy(this.chain.getCoinAccuracy());
        info.setCoinNum(this.chain.getCoinNum());
        info.setTag(this.chain.getTag());
        return info;
    }

    /**
     * Each active contract becomes one ContractInfo carrying accuracy, code, number and contract
     * address.
     */
    private List<ContractInfo> contractList(){
        List<ChainContract> contracts = commonService.getContractList(this.chain.getChainType().toUpperCase());
        List<ContractInfo> list = new ArrayList<>();
        for(ChainContract contract : contracts){
            ContractInfo info = new ContractInfo();
            info.setCoinAccuracy(contract.getCoinAccuracy());
            info.setCoinCode(contract.getCoinCode());
            info.setCoinNum(contract.getCoinNum());
            info.setContractAddr(contract.getContractAddr());
            list.add(info);
        }
        return list;
    }

    public boolean appendAddress(String address) {
        // Returns true even when the address was already present.
        synchronized (addressSet) {
            addressSet.add(address);
            logger.info(this.chain.getChainType() + ":size " + addressSet.size());
            return true;
        }
    }

    public void removeAddress(String address) {
        synchronized (addressSet) {
            addressSet.remove(address);
        }
    }

    public void removeAllAddress() {
        synchronized (addressSet) {
            addressSet.clear();
        }
    }

    /**
     * Fetches all transactions of one block; a failed Result is logged as JSON and reported as
     * false, while exceptions thrown by the client propagate.
     */
    public boolean scanBlock(Long blockHeight) throws Exception {
        logger.info("===开始扫块====块高："+blockHeight);
        long start = System.currentTimeMillis();
        Result<List<TransactionInfo>> transResult = baseChain.getTransactionsByNumber(blockHeight);
        logger.info("===扫块："+blockHeight+"结束====耗时："+(System.currentTimeMillis()-start));
        if (transResult.getSuccess()){
            processTransList(transResult.getData());
            return true;
        } else {
            logger.info("==扫块："+blockHeight+" 失败，返回数据："+JSONObject.toJSONString(transResult));
        }

        return false;
    }

    public boolean scanHash(String hash) {
        Result<List<TransactionInfo>> transResult = baseChain.getTransactionByHash(hash);
        if (transResult.getSuccess()){
            processTransList(transResult.getData());
            return true;
        }
        return false;
    }

    /**
     * 扫描账号的历史交易
     * @param blockHeight
     * @return
     */
    public boolean scanAccount(Long blockHeight){
        // The address lock is held for the whole pass, including each remote account query, so
        // appendAddress and isValidAddress on other threads wait until it ends. Monitors are
        // reentrant, so the nested calls that processTransList makes on this same instance do not
        // block. The loop stops at the first failed account and leaves the later accounts
        // unscanned.
        synchronized (addressSet) {
            Iterator<String> i = addressSet.iterator(); // Must be in synchronized block
            while (i.hasNext()){
                if (!scanAccount(i.next(), blockHeight)){
                    return false;
                }
            }
        }
        return true;
    }
    private boolean scanAccount(String account, Long blockHeight){
        logger.info("===开始查询账户====账户："+account+" 起始块号："+blockHeight);
        long start = System.currentTimeMillis();
        Result<List<TransactionInfo>> transResult = baseChain.getTransactionsByAccount(account,"", blockHeight);
        logger.info("===查询账户结束====耗时："+(System.currentTimeMillis()-start));
        if (transResult.getSuccess()){
            processTransList(transResult.getData());
            return true;
        }
        logger.error("==查询账户："+account+" 起始块号："+blockHeight+" 失败，返回数据："+JSONObject.toJSONString(transResult));
        return false;
    }


    /**
     * Collects every toAddr, nulls and duplicates included, into a single IN query, so the
     * database is queried once per list rather than once per transaction.
     */
    private void processTransList(List<TransactionInfo> transList) {
        if (transList == null || transList.isEmpty()){
            return;
        }
        //组装toAddress List
        List<String> toAddressList = new ArrayList<>(transList.size());
        transList.stream().forEach(trans -> {
            toAddressList.add(trans.getToAddr());
        });
        //查询地址列表
        Set<String> hasToAddressSet = chainCoinAddressService.getChainAddressByChainTypeAndAddressList(chain.getChainType(), toAddressList);
        //入库
        transList.stream().forEach(trans -> {
            insertTransIntoDB(trans, hasToAddressSet);
        });
    }


    private void insertTransIntoDB(TransactionInfo trans, Set<String> toAddressSet) {
        // An address is accepted if either the registered service's in-memory set or the batch
        // database result contains it; memory is checked first, and the database set covers
        // addresses registered after the cache was loaded.
        ScanBlockService service = ScanBlockServiceManager.getScanBlockServiceByChainType(chain.getChainType());
        boolean success = service != null && service.isValidAddress(trans.getToAddr());

        if (!success){
            success = toAddressSet.contains(trans.getToAddr());
        }

        if (!success) {
            logger.info(StringUtil.appendString("类型：",chain.getChainType()," 块高：",trans.getBlockNumber().toString()," 地址：",
                    trans.getToAddr()," 无效，不入库"));
            return;
        }
        logger.info(StringUtil.appendString("类型：",chain.getChainType()," 块高：",trans.getBlockNumber().toString()," 地址：",
                trans.getToAddr()," 有效，开始入库"));
        // Existing records are looked up by txKey, so rescanning the same block or hash does not
        // insert a second row.
        ChainBlockTransactionRecord record = chainBlockTransactionRecordService.findByTxKey(trans.getTxKey());
        if (null != record) {
            logger.info(StringUtil.appendString("类型：",chain.getChainType()," 块高：",trans.getBlockNumber().toString()," 地址：",
                    trans.getToAddr()," 已入库，跳过"));
            return;
        }
        // Copies the transaction into a record by a JSON round trip that matches properties by
        // name; replaceValid first turns boolean values into 1 or 0.
        record = JSONObject.parseObject(replaceValid(JSONObject.toJSONString(trans)), ChainBlockTransactionRecord.class);
        record.setChainType(chain.getChainType());
        // A null valid flag counts as false, so isValid becomes 0; the notify, consume and both
        // sign flags always start at 0 for a new record.
        boolean valid = trans.getValid() == null ? Boolean.FALSE : trans.getValid();
        record.setIsValid(valid ? 1 : 0);
        record.setIsFirstNotify(0);
        record.setIsConsume(0);
        record.setSign1(0);
        record.setSign2(0);
        // A missing or empty txTime is filled with the current local time in yyyy-MM-dd HH:mm:ss
        // format.
        if (record.getTxTime() == null || "".equals(record.getTxTime())) {
            record.setTxTime(DateUtil.getFormatDateTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
        }
        // The boolean from the save is not checked, so the log line below is written either way.
        chainBlockTransactionRecordService.saveChainBlockTransactionRecord(record);
        logger.info(StringUtil.appendString("类型：",chain.getChainType()," 块高：",trans.getBlockNumber().toString()," 地址：",
                trans.getToAddr()," 有效，入库结束"));
    }

    /**
     * Replaces the boolean values of the JSON object with 1 and 0; string values keep their text.
     */
    private String replaceValid(String trans){
        JSONObject json = JSONObject.parseObject(trans);
        // For example, {"valid":true,"fee":"0.1"} becomes {"valid":1,"fee":"0.1"}; only top-level
        // values are replaced, so nested objects keep their booleans.
        json.replaceAll((key, value) -> value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
        return json.toJSONString();
    }

    /**
     * Resolves a config string case-insensitively to a SourceType constant, so a lower-case name
     * finds its upper-case constant; blank or unmatched strings yield null instead of throwing.
     */
    private SourceType getSourceType(String type){
        if (StringUtils.isBlank(type)){
            return null;
        }
        try {
            return SourceType.valueOf(type.toUpperCase());
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Private, yet insertTransIntoDB calls it on the instance returned by ScanBlockServiceManager,
     * which Java allows within the same class.
     */
    private boolean isValidAddress(String address) {
        synchronized (addressSet) {
            System.out.println(">>>地址数量："+addressSet.size());
            return addressSet.contains(address);
        }
    }

    /**
     * Returns the live set rather than a copy; a caller that iterates it must synchronize on it,
     * as the methods above do.
     */
    public Set<String> getAddressSet() {
        return addressSet;
    }
}
