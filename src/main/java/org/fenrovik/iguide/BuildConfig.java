package org.fenrovik.iguide;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
