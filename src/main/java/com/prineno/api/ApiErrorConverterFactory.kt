package com.prineno.api

import java.lang.reflect.Type
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Turns the server's error replies into exceptions before the body is parsed as the expected type:
 * a body that reads as an [ErrorResponse] throws [UserNotFoundException], [AuthTokenInvalidException]
 * or [ApiException]; any other body goes on to the next converter.
 */
object ApiErrorConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        val errorConverter = retrofit.nextResponseBodyConverter<ErrorResponse>(this, ErrorResponse::class.java, emptyArray())
        return Converter<ResponseBody, Any> { body ->
            val contentType = body.contentType()
            val json = body.use { it.string() }
            val error = try {
                errorConverter.convert(json.toResponseBody(contentType))
            } catch (e: Exception) {
                // Not an error reply, such as a success body that fails ErrorResponse's rule.
                null
            }
            if (error != null) throw error.toException()
            delegate.convert(json.toResponseBody(contentType))
        }
    }

    private fun ErrorResponse.toException(): ApiException = when {
        key == API_ERROR_KEY_AUTH_TOKEN_INVALID || description == API_ERROR_DESCRIPTION_AUTH_TOKEN_INVALID ->
            AuthTokenInvalidException()
        description == API_ERROR_DESCRIPTION_USER_NOT_FOUND || isSuccess ->
            UserNotFoundException(activeSubscription, preSubUser, description ?: API_ERROR_DESCRIPTION_USER_NOT_FOUND)
        else -> ApiException(key ?: "", description ?: "")
    }
}
