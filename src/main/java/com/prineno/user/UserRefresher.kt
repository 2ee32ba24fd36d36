/*
 * Refreshes the logged-in user each time the foreground stream emits true. It logs refresh
 * failures, and logs out when the server reports that the user is missing or the token is invalid.
 */
package com.prineno.user

import com.lorlano.rxjava.filterTrue
import com.prineno.api.AuthTokenInvalidException
import com.prineno.api.UserNotFoundException
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject
import org.slf4j.LoggerFactory

class UserRefresher @Inject constructor(private val foreground: Observable<@JvmSuppressWildcards Boolean>, private val loginManager: LoginManager) {

    private val log = LoggerFactory.getLogger(UserRefresher::class.java.name)

    /**
     * switchMapCompletable cancels a refresh still in flight when the next true arrives.
     */
    fun run(): Completable =
        foreground
            .filterTrue()
            .switchMapCompletable {
                // Errors end in onErrorComplete, so one failed refresh does not end the outer
                // stream and later foreground events still refresh.
                loginManager
                    .refresh()
                    .doOnError { e ->
                        if (log.isErrorEnabled) log.error("Error refreshing user", e)

                        // If the user is no longer found or the token is invalid - Log out.
                        if (e is UserNotFoundException || e is AuthTokenInvalidException) {
                            log.debug("User not found, potentially deleted. Will logout...")
                            // Logout runs on its own and its Disposable is dropped.
                            loginManager
                                .logout()
                                .subscribe()
                        }
                    }
                    .onErrorComplete()
            }
}
