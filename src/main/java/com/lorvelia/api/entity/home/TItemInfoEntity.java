package com.lorvelia.api.entity.home;

/**
 * 内容 : 首页的数据列表对象标识
 */
public interface TItemInfoEntity {
}
