package com.fentera.football.wan37;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
