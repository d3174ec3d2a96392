package com.lorvelia.api.entity.home;

import com.lorvelia.api.entity.knowledge.TArticle;

/**
 * 内容 : 文章对象包装（首页）
 */

public class TArticleItem extends TArticle implements TItemInfoEntity{
}
