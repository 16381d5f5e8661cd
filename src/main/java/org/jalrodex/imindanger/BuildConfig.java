package org.jalrodex.imindanger;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
