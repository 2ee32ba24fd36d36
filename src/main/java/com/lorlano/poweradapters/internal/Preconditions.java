package com.lorlano.poweradapters.internal;

/** Argument checks. */
public final class Preconditions {
  private Preconditions() {
  }

  /** Returns {@code value}, or throws a {@link NullPointerException} naming {@code name} if it is null. */
  public static <T> T checkNotNull(T value, String name) {
    if (value == null) {
      throw new NullPointerException(name + " must not be null");
    }
    return value;
  }
}
