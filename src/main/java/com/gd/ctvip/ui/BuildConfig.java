package com.gd.ctvip.ui;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
