/*
 * Builds ExceptionFilter, which needs no dependencies. create() returns a single shared factory,
 * while get() and newInstance() construct a new filter on every call.
 */
package com.lorlano.logging;

import dagger.internal.Factory;

public final class ExceptionFilter_Factory implements Factory<ExceptionFilter> {
  private static final ExceptionFilter_Factory INSTANCE = new ExceptionFilter_Factory();

  @Override
  public ExceptionFilter get() {
    return new ExceptionFilter();
  }

  public static ExceptionFilter_Factory create() {
    return INSTANCE;
  }

  public static ExceptionFilter newInstance() {
    return new ExceptionFilter();
  }
}
