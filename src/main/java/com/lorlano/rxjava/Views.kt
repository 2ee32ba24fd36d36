/*
 * Emits the attached state read at subscription, then true or false for each later attach or
 * detach event.
 */
package com.lorlano.rxjava

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.view.ViewAttachAttachedEvent
import io.reactivex.Observable

fun View.attached() = Observable.defer {
    Observable.just(isAttachedToWindow).concatWith(RxView.attachEvents(this).map { it is ViewAttachAttachedEvent })
}
