package com.altetor.base.infrastructure.dao;

import tk.mybatis.mapper.common.Mapper;

/**
 * Base of the table daos: tk.mybatis's generic queries over the entity T, keyed by ID.
 */
public interface BaseDao<T, ID> extends Mapper<T> {
}
