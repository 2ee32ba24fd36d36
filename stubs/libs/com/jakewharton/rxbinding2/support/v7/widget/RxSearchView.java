// Stand-in for rxbinding-appcompat-v7 2.2.0, which is built against the old support library's SearchView:
// the same API for androidx's SearchView, with only the member this app calls.
package com.jakewharton.rxbinding2.support.v7.widget;

import androidx.appcompat.widget.SearchView;
import io.reactivex.Observable;

public final class RxSearchView {
    private RxSearchView() {
    }

    /** The view's query text: the current one at once, then each change, while subscribed. */
    public static Observable<CharSequence> queryTextChanges(SearchView view) {
        return Observable.create(emitter -> {
            view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override public boolean onQueryTextChange(String newText) {
                    emitter.onNext(newText);
                    return true;
                }
            });
            emitter.setCancellable(() -> view.setOnQueryTextListener(null));
            emitter.onNext(view.getQuery());
        });
    }
}
