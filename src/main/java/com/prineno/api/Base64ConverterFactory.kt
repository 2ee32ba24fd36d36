/*
 * Retrofit converter for String parameters annotated with Base64: the string's bytes are encoded
 * without line breaks.
 */
package com.prineno.api

import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

/** Sends a [Base64]-annotated String parameter Base64-encoded. */
object Base64ConverterFactory : Converter.Factory() {
    override fun stringConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<*, String>? {
        // Returning null leaves other types and unannotated strings to Retrofit's next converter.
        if (type != String::class.java || annotations.none { it is Base64 }) return null
        return Converter<String, String> { android.util.Base64.encodeToString(it.toByteArray(), android.util.Base64.NO_WRAP) }
    }
}
