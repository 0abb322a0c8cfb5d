/*
 * Read-only holder of one article's title, link and type. The fields are private with getters
 * only, so nothing in this class sets them and they must be filled from outside.
 */
package com.braneza.ecmobile.protocol;

/**
 * One article of /api/article, filled by Gson from the keys of the same names. type is the
 * article type asked for ("1" or "2").
 */
public class IntegralNoti {
    private String title;
    private String linkurl;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getType() {
        return type;
    }
}
