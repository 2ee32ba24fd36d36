/*
 * Emits whether a user is stored, only when that state flips.
 */
@file:JvmName("LoginManagerKt")

package com.prineno.user

import com.lorlano.daggie.optional.Optional
import io.reactivex.Observable

fun LoginManager.loggedIn(): Observable<Boolean> = user().map(Optional<User>::isPresent).distinctUntilChanged()
