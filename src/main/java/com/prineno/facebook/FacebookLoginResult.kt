/*
 * Outcome of a Facebook login: either the access token obtained or the SDK exception.
 */
package com.prineno.facebook

import com.facebook.AccessToken
import com.facebook.FacebookException

sealed class FacebookLoginResult {
	data class Success(val accessToken: AccessToken) : FacebookLoginResult()
	data class Error(val error: FacebookException) : FacebookLoginResult()
}
