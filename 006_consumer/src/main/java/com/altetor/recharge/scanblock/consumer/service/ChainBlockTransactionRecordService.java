/*
 * Persists and looks up chain transaction records through a DAO; ScanBlockService calls
 * findByTxKey first so it can skip keys already stored.
 */
package com.altetor.recharge.scanblock.consumer.service;

import com.altetor.model.chain.ChainBlockTransactionRecord;
import com.altetor.recharge.scanblock.consumer.db.dao.ChainBlockTransactionRecordDao;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChainBlockTransactionRecordService {
    
    
    @Autowired
    private ChainBlockTransactionRecordDao chainBlockTransactionRecordDao;
    
    /**
     * Overwrites any created and modified values the caller set with the current time, and reports
     * success when the insert affects at least one row.
     */
    public boolean saveChainBlockTransactionRecord(ChainBlockTransactionRecord info){
        info.setCreated(new Date());
        info.setModified(new Date());
        return chainBlockTransactionRecordDao.insert(info) > 0;
    }

    /**
     * Queries by example on txKey alone; selectOne returns null when nothing matches.
     */
    public ChainBlockTransactionRecord findByTxKey(String txKey){
        ChainBlockTransactionRecord record = new ChainBlockTransactionRecord();
        record.setTxKey(txKey);
        return chainBlockTransactionRecordDao.selectOne(record);
    }
}
