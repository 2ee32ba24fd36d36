/*
 * Thrown by ErrorResponse when a successful response has an unaccepted shape.
 */
package com.prineno.api

internal class ResponseFormatException : Exception()
