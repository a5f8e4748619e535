/*
 * Holds one game entry as eight private string fields, each reached only through its own getter
 * and setter, with no checks. Its fields mirror HotGame and LB, but as a separate type it fills
 * only the newGame list in the game Result.
 */
package com.briletro.account.jzb.bean.login.game;

public class NewGame {

    private String hx_id;
    private String hx_gameName;
    private String hx_gameContent;
    private String hx_gameInternal;
    private String hx_gameDate;
    /**
     * The play count is text, so "100" sorts before "20" unless it is parsed first.
     */
    private String hx_playCount;
    private String hx_gameImg;
    /**
     * The location is stored as a string exactly as set, with no format enforced.
     */
    private String hx_location;

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_gameName(String hx_gameName) {
        this.hx_gameName = hx_gameName;
    }

    public String getHx_gameName() {
        return hx_gameName;
    }

    public void setHx_gameContent(String hx_gameContent) {
        this.hx_gameContent = hx_gameContent;
    }

    public String getHx_gameContent() {
        return hx_gameContent;
    }

    public void setHx_gameInternal(String hx_gameInternal) {
        this.hx_gameInternal = hx_gameInternal;
    }

    public String getHx_gameInternal() {
        return hx_gameInternal;
    }

    public void setHx_gameDate(String hx_gameDate) {
        this.hx_gameDate = hx_gameDate;
    }

    public String getHx_gameDate() {
        return hx_gameDate;
    }

    public void setHx_playCount(String hx_playCount) {
        this.hx_playCount = hx_playCount;
    }

    public String getHx_playCount() {
        return hx_playCount;
    }

    public void setHx_gameImg(String hx_gameImg) {
        this.hx_gameImg = hx_gameImg;
    }

    public String getHx_gameImg() {
        return hx_gameImg;
    }

    public void setHx_location(String hx_location) {
        this.hx_location = hx_location;
    }

    public String getHx_location() {
        return hx_location;
    }
}
