package com.lorvelia.api.entity.home;

import com.lorvelia.api.entity.knowledge.TSubject;

import java.io.Serializable;

/**
 * 内容 : 专题
 */
public class TSubjectItem extends TSubject implements TItemInfoEntity, Serializable {
}
