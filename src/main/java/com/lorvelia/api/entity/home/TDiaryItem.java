package com.lorvelia.api.entity.home;

import com.lorvelia.api.entity.locale.TLocale;

/**
 * 内容 : 日志
 */
public class TDiaryItem extends TLocale implements TItemInfoEntity {
}
