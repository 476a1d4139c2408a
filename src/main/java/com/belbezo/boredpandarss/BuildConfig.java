package com.belbezo.boredpandarss;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
