/*
 * Provides a supplier that builds an Auth-Token header from the current user's access token, or
 * null if there is none.
 */
package com.prineno.user

import com.lorlano.daggie.optional.value

import dagger.Module
import dagger.Provides

import javax.inject.Provider

@Module
class AuthModule {

    /**
     * The supplier blocks until the user stream emits its first value.
     */
    @Provides
    internal fun authTokenHeader(loginManagerProvider: Provider<LoginManager>): () -> AuthTokenHeader? = {
        loginManagerProvider.get().user().take(1).blockingFirst().value?.accessToken?.let { AuthTokenHeader("Auth-Token", it) }
    }
}
