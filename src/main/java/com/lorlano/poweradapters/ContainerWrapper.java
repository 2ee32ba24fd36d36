package com.lorlano.poweradapters;

import android.view.ViewGroup;

import com.lorlano.poweradapters.internal.Preconditions;

/** Delegates functionality to a wrapped container. */
public class ContainerWrapper extends Container {
  private final Container mContainer;

  /**
   * Constructs a new container wrapper.
   *
   * @param container Container to wrap.
   */
  public ContainerWrapper(Container container) {
    // Null is rejected at construction, so every delegating call can rely on a wrapped container.
    mContainer = Preconditions.checkNotNull(container, "container");
  }

  /**
   * Scroll to the item at the specified {@code position}.
   */
  @Override
  public void scrollToPosition(int position) {
    mContainer.scrollToPosition(position);
  }

  /** Get the number of items in the container. */
  @Override
  public int getItemCount() {
    return mContainer.getItemCount();
  }

  /** View group that is the root view group for this container. */
  @Override
  public ViewGroup getViewGroup() {
    return mContainer.getViewGroup();
  }

  /** Root container of this container. */
  @Override
  public Container getRootContainer() {
    // This returns the wrapped container's root, never this wrapper, so nested wrappers all report
    // the innermost container's root.
    return mContainer.getRootContainer();
  }
}
