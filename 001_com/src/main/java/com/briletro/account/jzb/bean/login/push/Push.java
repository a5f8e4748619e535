/*
 * Holds six string fields, id, imageUrl, title, content, time and htmlPath, each behind a plain
 * getter and setter with no checks or conversion. Every field starts null until set, and time
 * stays as text, so any date parsing happens wherever it is read.
 */
package com.briletro.account.jzb.bean.login.push;

public class Push {
    private String id;
    private String imageUrl;
    private String title;
    private String content;
    private String time;
    private String htmlPath;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public String getHtmlPath() {
        return htmlPath;
    }
}
