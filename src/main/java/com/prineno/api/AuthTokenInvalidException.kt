/*
 * ApiException subclass with a fixed error key and message, taking no arguments.
 */
package com.prineno.api

class AuthTokenInvalidException : ApiException("server_error_auth_token_invalid", "Auth_token is invalid.")
