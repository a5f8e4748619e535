package com.briletro.account.jzb.Adapter;

// OptionyearActivity only declares a field of this type and never creates or uses it.
public class OptionAdapter {
}
