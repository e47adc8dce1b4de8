/*
 * Two string constants, keys named for a forum page's address and its title.
 */
package com.belnoria.lightgofactory.common.js;

public class JSCons {
    /**
     * 跳转到论坛的页面
     */
    public static final String COMMUNITY_URL = "community_url";

    /**
     * 跳转到论坛的页面的标题
     */
    public static final String COMMUNITY_URL_TITLE = "community_url_title";

}
