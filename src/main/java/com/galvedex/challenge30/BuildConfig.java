package com.galvedex.challenge30;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
