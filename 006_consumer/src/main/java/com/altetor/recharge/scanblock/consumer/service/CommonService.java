/*
 * Loads per-chain configuration rows by example. The chain definition and its contracts are both
 * restricted to status 1, while the service connection config is matched on chain type alone.
 * ScanBlockService calls these methods with upper-cased chain types during construction.
 */
package com.altetor.recharge.scanblock.consumer.service;

import com.altetor.model.chain.Chain;
import com.altetor.model.chain.ChainContract;
import com.altetor.model.chain.ChainServiceConfig;
import com.altetor.recharge.scanblock.consumer.db.dao.ChainContractInfoDao;
import com.altetor.recharge.scanblock.consumer.db.dao.ChainInfoDao;
import com.altetor.recharge.scanblock.consumer.db.dao.ChainServiceConfigDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CommonService {

    @Autowired
    private ChainInfoDao chainInfoDao;
    @Autowired
    private ChainContractInfoDao chainContractInfoDao;
    @Autowired
    private ChainServiceConfigDao chainServiceConfigDao;
    
    /**
     * Returns null when no row with status 1 matches the chain type.
     */
    public Chain getChainInfo(String chainType){
        Chain chainInfo = new Chain();
        chainInfo.setChainType(chainType);
        chainInfo.setStatus(1);
        return chainInfoDao.selectOne(chainInfo);
    }
    
    /**
     * Returns every active contract for the chain, possibly none; ScanBlockService maps each one
     * to a ContractInfo.
     */
    public List<ChainContract> getContractList(String chainType){
        ChainContract info = new ChainContract();
        info.setChainType(chainType);
        info.setStatus(1);
        return chainContractInfoDao.select(info);
    }

    /**
     * No status filter here, and selectOne returns null when no config exists for the type.
     */
    public ChainServiceConfig getChainServiceConfig(String chainType){
        ChainServiceConfig config = new ChainServiceConfig();
        config.setChainType(chainType);
        System.out.println("==="+chainType);
        return chainServiceConfigDao.selectOne(config);
    }
}
