/*
 * Data-class category with optional class, name, group and order, each defaulting to null, so
 * equality compares all four.
 */
package com.prineno.release.devfun_generated

import com.lorlano.devfun.core.CategoryDefinition
import kotlin.reflect.KClass

internal data class SimpleCategoryDefinition(
    override val clazz: KClass<*>? = null,
    override val name: String? = null,
    override val group: String? = null,
    override val order: Int? = null
) : CategoryDefinition
