package com.yy.dwyyt.play;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
