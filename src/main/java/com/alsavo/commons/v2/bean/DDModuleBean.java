package com.alsavo.commons.v2.bean;

import com.alsavo.commons.bean.DDBaseBean;

/**
 * A screen module; paddings are in units of a 320-wide design.
 */
public class DDModuleBean extends DDBaseBean {
    /**
     * Serializable through DDBaseBean, so it travels in a Bundle under module.
     */
    public boolean isTop;
    public int listPaddingTop;
    public int uiPaddingBottom;
    public String ui;// 页面URL
}
