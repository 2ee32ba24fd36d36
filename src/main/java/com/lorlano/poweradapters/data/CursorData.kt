package com.lorlano.poweradapters.data

import android.database.Cursor
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The rows of the cursor that [loader] opens in the background when the data comes to be observed; [rowMapper]
 * reads each item from the cursor moved to its row. The cursor is closed when the data is no longer observed.
 */
fun <T> cursorData(loader: () -> Cursor, rowMapper: (Cursor) -> T): Data<T> = object : Data<T>() {
    private var cursor: Cursor? = null
    private var disposable: Disposable? = null

    override val size get() = cursor?.count ?: 0

    override fun get(position: Int): T {
        val cursor = cursor!!
        cursor.moveToPosition(position)
        return rowMapper(cursor)
    }

    override fun onFirstObserverRegistered() {
        isLoading = true
        disposable = Single.fromCallable(loader)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cursor ->
                this.cursor = cursor
                isLoading = false
                dataObservable.onChanged()
            }, { error ->
                isLoading = false
                notifyError(error)
            })
    }

    override fun onLastObserverUnregistered() {
        disposable?.dispose()
        isLoading = false
        cursor?.close()
        cursor = null
    }
}
