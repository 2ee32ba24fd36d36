package com.lorlano.poweradapters;

/** Observer for data changes. */
public interface DataObserver {

  /** Called whenever items are inserted into a power adapter. */
  void onItemRangeInserted(int positionStart, int itemCount);

  /** Called whenever items are changed in a power adapter. */
  void onItemRangeChanged(int positionStart, int itemCount, Object payload);

  /** Called whenever items are removed from a power adapter. */
  void onItemRangeRemoved(int positionStart, int itemCount);

  /** Called whenever items are moved in a power adapter. */
  void onItemRangeMoved(int fromPosition, int toPosition, int itemCount);

  /** Called whenever everything in the power adapter has changed. */
  void onChanged();
}
