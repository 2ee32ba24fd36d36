/*
 * Registers a Login Manager developer category whose single function logs out by subscribing to
 * LoginManager.logout().
 */
package com.prineno.user

import com.lorlano.devfun.annotations.DeveloperCategory
import com.lorlano.devfun.annotations.DeveloperFunction
import com.lorlano.devfun.inject.Constructable

@Constructable
@DeveloperCategory("Login Manager")
class LoginCategory {
	@DeveloperFunction
	fun logout(loginManager: LoginManager) {
		loginManager.logout().subscribe()
	}
}
