/*
 * An IOException carrying a server error key and description, both included in its message.
 */
package com.prineno.api

import java.io.IOException

open class ApiException(val key: String, val description: String) : IOException("key = $key, description = $description")
