/*
 * A single check, isAlive, by which an owner reports whether it still lives.
 */
package com.briletro.account.jzb.util.runnable;

/**
 * 判断持有者（Activity/Fragment）是否还存活
 */
public interface Lifeful {
    boolean isAlive();
}
