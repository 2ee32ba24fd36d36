/*
 * Supplies RefineCutoutActivityIntentCreator instances to Dagger with no dependencies, so one
 * shared factory object can serve every request.
 */
package com.prineno.editor;

import dagger.internal.Factory;

public final class RefineCutoutActivityIntentCreator_Factory
    implements Factory<RefineCutoutActivityIntentCreator> {
  /**
   * The factory holds no state, so create can hand out this one instance, while get and
   * newInstance still build a new creator on each call.
   */
  private static final RefineCutoutActivityIntentCreator_Factory INSTANCE =
      new RefineCutoutActivityIntentCreator_Factory();

  @Override
  public RefineCutoutActivityIntentCreator get() {
    return new RefineCutoutActivityIntentCreator();
  }

  public static RefineCutoutActivityIntentCreator_Factory create() {
    return INSTANCE;
  }

  public static RefineCutoutActivityIntentCreator newInstance() {
    return new RefineCutoutActivityIntentCreator();
  }
}
