// Stand-in for autodispose-android-ktx 1.4.0, which no registry here serves: only the members this app calls.
package com.uber.autodispose.android

import android.view.View
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable

/** Disposes when [view] detaches from its window. */
fun <T> Observable<T>.autoDisposable(view: View): ObservableSubscribeProxy<T> =
    autoDisposable(ViewScopeProvider.from(view))
