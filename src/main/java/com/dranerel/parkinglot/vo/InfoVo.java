/*
 * Carries one key/value row for display, with a flag that marks whether the row accepts clicks.
 */
package com.dranerel.parkinglot.vo;

public class InfoVo {
    public String infoKey = "";
    public String infoValue = "";
    public boolean allowClick = false;

    /**
     * The two-argument form always leaves the row non-clickable.
     */
    public InfoVo (String key, String value) {
        this.infoKey = key;
        this.infoValue = value;
        this.allowClick = false;
    }

    public InfoVo (String key, String value, boolean allowClick) {
        this.infoKey = key;
        this.infoValue = value;
        this.allowClick = allowClick;
    }
}
