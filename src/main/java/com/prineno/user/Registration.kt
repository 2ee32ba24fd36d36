package com.prineno.user

import io.reactivex.Single

/**
 * Generic form of registering via the API.
 *
 * @see com.prineno.facebook.FacebookRegistration
 * @see com.prineno.user.EmailRegistration
 */
interface Registration {
  /**
   * Register user via the API.
   *
   * @param api Totsie API used to register
   * @return The registered user
   */
  fun register(api: UserApi): Single<User>
}
