/*
 * Names the keys under which values are kept in SharedXmlUtil storage; api.getName and api.getToke
 * read USERNAME and TOKEN.
 */
package com.briletro.account.jzb.util;

/**
 * SharedXmlUtil 中保存的键
 */
public class key {
    public static final String TOKEN = "token";
    public static final String USERNAME = "username";
    public static final String SculPture = "sculpture";
    public static final String skin = "skin";
    public static final String GAMED = "gamed";
    public static final String MEMBER_STATUS = "member_status";
    public static final String ceshi = "ceshi";
}
