package com.prineno.user

/**
 * An HTTP header that carries the signed-in user's access token; AuthModule names it Auth-Token.
 */
class AuthTokenHeader(val key: String, val value: String)
