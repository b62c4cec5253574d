/*
 * Mapper for ChainBlockTransactionRecord keyed by Long; it adds nothing to BaseDao.
 */
package com.altetor.recharge.scanblock.consumer.db.dao;

import com.altetor.base.infrastructure.dao.BaseDao;
import com.altetor.model.chain.ChainBlockTransactionRecord;

public interface ChainBlockTransactionRecordDao extends BaseDao<ChainBlockTransactionRecord, Long> {
}
