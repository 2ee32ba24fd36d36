/*
 * Defines a way to log in that turns stored data into a User through UserApi.
 */
package com.prineno.user

import io.reactivex.Single

interface Credentials {
    fun login(api: UserApi): Single<User>
}
