package com.pelvonia.compass;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
