/*
 * Mapper for ChainServiceConfig keyed by Long; it adds nothing to BaseDao.
 */
package com.altetor.recharge.scanblock.consumer.db.dao;

import com.altetor.base.infrastructure.dao.BaseDao;
import com.altetor.model.chain.ChainServiceConfig;

public interface ChainServiceConfigDao extends BaseDao<ChainServiceConfig, Long> {

}
