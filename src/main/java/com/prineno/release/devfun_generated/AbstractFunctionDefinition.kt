/*
 * Base for function definitions whose equality, hash code and text form depend only on the
 * reflected method.
 */
package com.prineno.release.devfun_generated

import com.lorlano.devfun.core.FunctionDefinition

internal abstract class AbstractFunctionDefinition : FunctionDefinition {
    override fun equals(other: Any?): Boolean = this === other || other is FunctionDefinition && method == other.method
    override fun hashCode(): Int = method.hashCode()
    override fun toString() = "FunctionDefinition($method)"
}
