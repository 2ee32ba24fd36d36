// Stand-in for rxbinding-recyclerview-v7 2.2.0, which is built against the old support library's RecyclerView:
// the same API for androidx's RecyclerView, with only the members this app calls.
package com.jakewharton.rxbinding2.support.v7.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import io.reactivex.Observable;

public final class RxRecyclerView {
    private RxRecyclerView() {
    }

    /** The view's scrolls, while subscribed. */
    public static Observable<RecyclerViewScrollEvent> scrollEvents(RecyclerView view) {
        return Observable.create(emitter -> {
            RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    emitter.onNext(new RecyclerViewScrollEvent(recyclerView, dx, dy));
                }
            };
            view.addOnScrollListener(listener);
            emitter.setCancellable(() -> view.removeOnScrollListener(listener));
        });
    }

    /** The view's scroll states (RecyclerView.SCROLL_STATE_*), while subscribed. */
    public static Observable<Integer> scrollStateChanges(RecyclerView view) {
        return Observable.create(emitter -> {
            RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    emitter.onNext(newState);
                }
            };
            view.addOnScrollListener(listener);
            emitter.setCancellable(() -> view.removeOnScrollListener(listener));
        });
    }
}
