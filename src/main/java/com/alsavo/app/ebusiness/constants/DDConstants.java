package com.alsavo.app.ebusiness.constants;

/**
 * Query parameter names read from store page URLs.
 */
public class DDConstants {
    // 商品页 .../v2/showcase/goods?alias=X 的参数名
    public static final String ALIAS = "alias";
    // 搜索页 .../v2/search?q=words 的参数名
    public static final String QUES = "q";
}
