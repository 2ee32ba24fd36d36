package com.lorlano.poweradapters.data

import android.database.Cursor
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The rows of the cursor that [loader] opens in the background when the data comes to be observed; [rowMapper]
 * reads each item from the cursor moved to its row. The cursor is closed when the data is no longer observed.
 */
fun <T> cursorData(loader: () -> Cursor, rowMapper: (Cursor) -> T): Data<T> = object : Data<T>() {
    private var cursor: Cursor? = null
    private var generation = 0

    override val size get() = cursor?.count ?: 0

    override fun get(position: Int): T {
        val cursor = cursor!!
        cursor.moveToPosition(position)
        return rowMapper(cursor)
    }

    override fun onFirstObserverRegistered() {
        isLoading = true
        val loading = ++generation
        Single.fromCallable(loader)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cursor ->
                if (loading != generation) {
                    cursor.close()
                    return@subscribe
                }
                this.cursor = cursor
                isLoading = false
                dataObservable.onChanged()
            }, { error ->
                if (loading != generation) return@subscribe
                isLoading = false
                notifyError(error)
            })
    }

    override fun onLastObserverUnregistered() {
        generation++
        isLoading = false
        cursor?.close()
        cursor = null
    }
}
