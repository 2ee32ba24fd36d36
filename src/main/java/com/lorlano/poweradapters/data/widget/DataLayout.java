/*
 * Picks one component at a time through a VisibilityPolicy, shows the children that play it and
 * hides the other marked children. The data watcher, setDatas, setVisibilityPolicy, attachment and
 * the constructor all lead into updateViews. updateViews asks the policy using the loading,
 * emptiness and error state, and passes every child through show only when the answer changes.
 * show finds a child's component from its layout params or its id, then runs an in or out
 * animator, ending it at once when no animation is wanted. mError is set by a data error and
 * cleared by a new load or by new datas.
 */
package com.lorlano.poweradapters.data.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlano.poweradapters.data.Data;
import com.lorlano.poweradapters.data.internal.DataWatcher;
import com.prineno.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows, of its children, the component that suits its datas: the content while they hold items, else the loading
 * view while they load, the error view after a failed load, or the empty view. Children are marked with
 * layout_component, or named by the contentView, loadingView, emptyView and errorView attributes; unmarked children
 * always show. The datas are observed while the layout is attached to a window.
 *
 * <p>Attributes are read through the app's R: the committed library R keeps attr ids that aapt 1 cannot give.
 */
public class DataLayout extends FrameLayout {

  /** A child's part; in the order of the layout_component values. */
  public enum Component { NONE, CONTENT, LOADING, EMPTY, ERROR }

  /** Picks the component to show. */
  public interface VisibilityPolicy {
    /**
     * Asked on every data, policy or attach change; returning the component already shown changes
     * nothing.
     */
    @NonNull
    Component component(boolean loading, boolean empty, boolean error);
  }

  /**
   * Sends every data event to updateViews; only an error and the start of a load change mError
   * first.
   */
  private final DataWatcher mWatcher = new DataWatcher() {
    @Override
    public void onDataChange() {
      updateViews();
    }

    @Override
    public void onDataLoadingChange() {
      // A new load clears a past error, so a retry shows the loading view rather than the error
      // view.
      if (isLoading()) mError = false;
      updateViews();
    }

    @Override
    public void onDataError(@NonNull Throwable t) {
      mError = true;
      updateViews();
    }
  };
  /**
   * The latest animator per child, kept so show can cancel it before starting another on the same
   * child.
   */
  private final Map<View, Animator> mAnimators = new HashMap<>();
  /**
   * View ids from the contentView, loadingView, emptyView and errorView attributes, indexed by
   * Component ordinal, with NO_ID where an attribute is absent.
   */
  private final int[] mComponentViewIds = new int[Component.values().length];
  private final boolean mAnimationsEnabled;
  private final int mAnimatorIn;
  private final int mAnimatorOut;
  /**
   * Visibility given to hidden components; GONE unless the attribute sets another value.
   */
  private final int mHiddenVisibility;
  private List<Data<?>> mDatas = Collections.emptyList();
  /**
   * Items win over everything: if any data holds items the content shows, even while loading or
   * after an error; otherwise loading beats error, which beats empty. For example loading=false,
   * empty=true, error=true gives ERROR.
   */
  private VisibilityPolicy mVisibilityPolicy = (loading, empty, error) ->
      !empty ? Component.CONTENT : loading ? Component.LOADING : error ? Component.ERROR : Component.EMPTY;
  private boolean mError;
  /**
   * The component last chosen; null only until the constructor's updateViews, which keeps the
   * first choice unanimated.
   */
  @Nullable
  private Component mShown;

  public DataLayout(Context context) {
    this(context, null);
  }

  public DataLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DataLayout, defStyleAttr, 0);
    // Each data_layout_ prefixed attribute wins over its unprefixed twin; without either,
    // animations are on and the library's default animators are used.
    mAnimationsEnabled = a.getBoolean(R.styleable.DataLayout_data_layout_animationsEnabled,
        a.getBoolean(R.styleable.DataLayout_animationsEnabled, true));
    mAnimatorIn = a.getResourceId(R.styleable.DataLayout_data_layout_animatorIn, a.getResourceId(
        R.styleable.DataLayout_animatorIn, com.lorlano.poweradapters.data.R.animator.data_layout_default_in));
    mAnimatorOut = a.getResourceId(R.styleable.DataLayout_data_layout_animatorOut, a.getResourceId(
        R.styleable.DataLayout_animatorOut, com.lorlano.poweradapters.data.R.animator.data_layout_default_out));
    mHiddenVisibility = a.getInt(R.styleable.DataLayout_data_layout_componentVisibilityWhenHidden, GONE);
    mComponentViewIds[Component.CONTENT.ordinal()] = a.getResourceId(R.styleable.DataLayout_contentView, NO_ID);
    mComponentViewIds[Component.LOADING.ordinal()] = a.getResourceId(R.styleable.DataLayout_loadingView, NO_ID);
    mComponentViewIds[Component.EMPTY.ordinal()] = a.getResourceId(R.styleable.DataLayout_emptyView, NO_ID);
    mComponentViewIds[Component.ERROR.ordinal()] = a.getResourceId(R.styleable.DataLayout_errorView, NO_ID);
    a.recycle();
    // With no datas yet the default policy picks EMPTY; this sets mShown, so children added later
    // by inflation are placed by onViewAdded at once.
    updateViews();
  }

  @Nullable
  public Data<?> getData() {
    // Only the first of several datas; null when there are none.
    return mDatas.isEmpty() ? null : mDatas.get(0);
  }

  public void setData(@Nullable Data<?> data) {
    // A null data clears the datas instead of being stored.
    setDatas(data != null ? Collections.<Data<?>>singletonList(data) : Collections.<Data<?>>emptyList());
  }

  @NonNull
  public List<Data<?>> getDatas() {
    return mDatas;
  }

  public void setDatas(@NonNull Iterable<? extends Data<?>> datas) {
    // Copies the iterable, so later changes to the caller's collection do not reach the layout;
    // duplicates are kept.
    List<Data<?>> list = new ArrayList<>();
    for (Data<?> data : datas) list.add(data);
    mDatas = Collections.unmodifiableList(list);
    mWatcher.setDatas(mDatas);
    // An error from the previous datas must not show for the new ones.
    mError = false;
    updateViews();
  }

  /** Whether any of the datas is loading. */
  public boolean isLoading() {
    // True if any data is loading; false for an empty list.
    for (Data<?> data : mDatas) {
      if (data.isLoading()) return true;
    }
    return false;
  }

  @NonNull
  public VisibilityPolicy getVisibilityPolicy() {
    return mVisibilityPolicy;
  }

  public void setVisibilityPolicy(@NonNull VisibilityPolicy visibilityPolicy) {
    mVisibilityPolicy = visibilityPolicy;
    updateViews();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    mWatcher.setEnabled(true);
    // Re-evaluates, since the datas may have changed while the layout was detached.
    updateViews();
  }

  @Override
  protected void onDetachedFromWindow() {
    mWatcher.setEnabled(false);
    super.onDetachedFromWindow();
  }

  @Override
  public void onViewAdded(View child) {
    super.onViewAdded(child);
    // A new child takes the current state at once, without animation.
    show(child, false);
  }

  private void updateViews() {
    boolean empty = true;
    // empty holds only if every data is empty, and also when there are no datas at all.
    for (Data<?> data : mDatas) empty &= data.isEmpty();
    Component shown = mVisibilityPolicy.component(isLoading(), empty, mError);
    // Without a change, children keep their state and running animators are not restarted.
    if (shown == mShown) return;
    // Only a change after an earlier choice animates, and only once laid out; the first choice and
    // changes before layout jump straight to the end state.
    boolean animate = mAnimationsEnabled && mShown != null && isLaidOut();
    mShown = shown;
    for (int i = 0; i < getChildCount(); i++) show(getChildAt(i), animate);
  }

  /** Shows or hides {@code child} as the shown component asks, with its animator run or ended at once. */
  private void show(final View child, boolean animate) {
    // The layout_component value wins; only a NONE child is matched by id against the
    // attribute-named views.
    Component component = ((LayoutParams) child.getLayoutParams()).component;
    for (Component c : Component.values()) {
      if (component == Component.NONE && child.getId() != NO_ID && child.getId() == mComponentViewIds[c.ordinal()]) {
        component = c;
      }
    }
    // Unmarked children keep whatever visibility they have.
    if (component == Component.NONE) return;
    boolean visible = component == mShown;
    Animator previous = mAnimators.remove(child);
    // Cancelling fires the old hide listener's onAnimationCancel, so a child that was fading out
    // is not hidden after it is shown again.
    if (previous != null) previous.cancel();
    // Made visible before the in-animator runs, so the animation can be seen.
    if (visible) child.setVisibility(VISIBLE);
    // A fresh animator per call, since each child needs its own target and listener.
    Animator animator = AnimatorInflater.loadAnimator(getContext(), visible ? mAnimatorIn : mAnimatorOut);
    animator.setTarget(child);
    if (!visible) {
      animator.addListener(new AnimatorListenerAdapter() {
        // cancel() also leads to onAnimationEnd; this flag keeps a cancelled hide from applying
        // the hidden visibility.
        private boolean mCanceled;

        @Override
        public void onAnimationCancel(Animator animation) {
          mCanceled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          if (!mCanceled) child.setVisibility(mHiddenVisibility);
        }
      });
    }
    mAnimators.put(child, animator);
    animator.start();
    // end() jumps to the final values and calls onAnimationEnd, so a hidden child gets
    // mHiddenVisibility immediately.
    if (!animate) animator.end();
  }

  /**
   * These overrides make every child carry DataLayout.LayoutParams, which show casts to.
   */
  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
    return new LayoutParams(lp);
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    // Other params fail this check, so ViewGroup converts them through generateLayoutParams(lp),
    // leaving the component NONE.
    return p instanceof LayoutParams;
  }

  /** Layout params with the child's component. */
  public static class LayoutParams extends FrameLayout.LayoutParams {
    @NonNull
    public Component component = Component.NONE;

    public LayoutParams(Context context, AttributeSet attrs) {
      super(context, attrs);
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DataLayout_Layout);
      // The attribute value indexes Component.values(), so the enum order must match the
      // attribute's values; 0 is NONE.
      component = Component.values()[a.getInt(R.styleable.DataLayout_Layout_layout_component, 0)];
      a.recycle();
    }

    public LayoutParams(int width, int height) {
      super(width, height);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }
  }
}
