package com.lorlano.poweradapters;

import android.view.ViewGroup;

/** A "container" for data or {@link ViewGroup}s */
public abstract class Container {

  /** Scroll to the item at the specified {@code position}. */
  public abstract void scrollToPosition(int position);

  /** Scroll to the first item. */
  public final void scrollToStart() {
    // Position 0 is requested even when the container is empty.
    scrollToPosition(0);
  }

  /** Scroll to the last item. */
  public final void scrollToEnd() {
    // For an empty container this passes -1 to scrollToPosition. For 5 items it passes 4.
    scrollToPosition(getItemCount() - 1);
  }

  /** Items in the container. */
  public abstract int getItemCount();

  /** View group that is the root view group for this container. */
  public abstract ViewGroup getViewGroup();

  /** Root container of this container. */
  public abstract Container getRootContainer();
}
