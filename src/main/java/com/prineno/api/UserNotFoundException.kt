/*
 * Carries two subscription flags with a "User not found." API error.
 */
package com.prineno.api

internal class UserNotFoundException(
        val activeSubscription: Boolean,
        val preSubUser: Boolean,
        description: String
) : ApiException("User not found.", description)
