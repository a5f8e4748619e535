/*
 * Groups a Shiming object, a Message and a head photo URL string into one object. Each getter
 * returns the stored reference, which is null until its setter is called.
 */
package com.briletro.account.jzb.bean.login.my;

public class Result{
    private Shiming shiming;
    private Message message;
    private String headPhotoUrl;

    public String getHeadPhotoUrl() {
        return headPhotoUrl;
    }

    public void setHeadPhotoUrl(String headPhotoUrl) {
        this.headPhotoUrl = headPhotoUrl;
    }

    public void setShiming(Shiming shiming){
        this.shiming = shiming;
    }
    public Shiming getShiming(){
        return this.shiming;
    }

    public void setMessage(Message message){
        this.message = message;
    }
    public Message getMessage(){
        return this.message;
    }
}
