/*
 * Server error keys and descriptions. The list gathers the descriptions that are treated as plain
 * success messages rather than failures.
 */
package com.prineno.api

const val API_ERROR_KEY_AUTH_TOKEN_INVALID = "server_error_auth_token_invalid"
const val API_ERROR_DESCRIPTION_USER_NOT_FOUND = "User not found."
const val API_ERROR_DESCRIPTION_AUTH_TOKEN_INVALID = "Auth_token is invalid."
const val API_ERROR_DESCRIPTION_INVALID_SUBSCRIPTION = "User cannot be registered. Invalid subscription"

/** These errors are simple success response messages. */
internal val successErrorMessages = listOf(
    API_ERROR_DESCRIPTION_USER_NOT_FOUND,
    API_ERROR_DESCRIPTION_AUTH_TOKEN_INVALID,
    API_ERROR_DESCRIPTION_INVALID_SUBSCRIPTION
)
