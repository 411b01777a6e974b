package com.norlelix.terror2.mi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
