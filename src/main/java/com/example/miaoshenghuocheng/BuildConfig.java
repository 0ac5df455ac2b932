package com.example.miaoshenghuocheng;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
