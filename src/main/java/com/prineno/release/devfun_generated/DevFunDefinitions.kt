/*
 * Publishes a fixed set of two categories and eleven function definitions, with no developer
 * references. Each definition pairs a java.lang.reflect.Method, looked up once when the list is
 * built, with an invoke lambda that takes a target and an argument list. The eight
 * BaseFragmentActivity entries make their method accessible and call it through reflection. The
 * three category entries call their methods directly and keep the Method for identity, which
 * AbstractFunctionDefinition uses for equals and hashCode.
 */
package com.prineno.release.devfun_generated

import com.lorlano.devfun.core.CategoryDefinition
import com.lorlano.devfun.core.DeveloperReference
import com.lorlano.devfun.core.FunctionDefinition
import com.lorlano.devfun.generated.DevFunGenerated
import com.prineno.BaseFragmentActivity
import com.prineno.feedback.FeedbackController
import com.prineno.user.LoginCategory
import com.prineno.user.LoginManager
import java.lang.reflect.Method
import kotlin.reflect.KClass

private inline fun <reified T : Any> kClass(): KClass<T> = T::class

@Suppress("UNCHECKED_CAST")
private val <T : Any> KClass<T>.privateObjectInstance: T
    get() {
        val field = java.getDeclaredField("INSTANCE")
        field.isAccessible = true
        return field.get(null) as T
    }

public class DevFunDefinitions : DevFunGenerated {
  /**
   * Only the class and display name are given; group and order keep their null defaults.
   */
  public override val categoryDefinitions: List<CategoryDefinition> = listOf(
      SimpleCategoryDefinition(FeedbackController.FeedbackCategory::class, "Feedback Controller"),
      SimpleCategoryDefinition(LoginCategory::class, "Login Manager")
  )

  /**
   * The list is built eagerly in the constructor, so a renamed or removed target method makes
   * creating DevFunDefinitions throw NoSuchMethodException from getDeclaredMethod.
   */
  public override val functionDefinitions: List<FunctionDefinition> = listOf(
      object : AbstractFunctionDefinition() {
        // Made accessible because the invoke lambda goes through Method.invoke; getDeclaredMethod
        // without parameter types matches only a no-argument method declared on
        // BaseFragmentActivity itself, not an inherited one.
        public override val method: Method = BaseFragmentActivity::class.java.getDeclaredMethod("showFeed").apply { isAccessible = true }

        // The argument list is ignored; a target that is null or not a BaseFragmentActivity fails
        // at the cast, and exceptions thrown by showFeed reach the caller wrapped in
        // InvocationTargetException.
        public override val invoke: (Any?, List<Any?>) -> Any? = { target, _ -> method.invoke(target as BaseFragmentActivity) }
      },
      object : AbstractFunctionDefinition() {
        public override val method: Method = BaseFragmentActivity::class.java.getDeclaredMethod("showImportActivity").apply { isAccessible = true }

        public override val invoke: (Any?, List<Any?>) -> Any? = { target, _ -> method.invoke(target as BaseFragmentActivity) }
      },
      object : AbstractFunctionDefinition() {
        public override val method: Method = BaseFragmentActivity::class.java.getDeclaredMethod("showIntro").apply { isAccessible = true }

        public override val invoke: (Any?, List<Any?>) -> Any? = { target, _ -> method.invoke(target as BaseFragmentActivity) }
      },
      object : AbstractFunctionDefinition() {
        public override val method: Method = BaseFragmentActivity::class.java.getDeclaredMethod("showLanding").apply { isAccessible = true }

        public override val invoke: (Any?, List<Any?>) -> Any? = { target, _ -> method.invoke(target as BaseFragmentActivity) }
      },
      object : AbstractFunctionDefinition() {
        public override val method: Method = BaseFragmentActivity::class.java.getDeclaredMethod("showLogin").apply { isAccessible = true }

        public override val invoke: (Any?, List<Any?>) -> Any? = { target, _ -> method.invoke(target as BaseFragmentActivity) }
      },
      object : AbstractFunctionDefinition() {
        public override val method: Method = BaseFragmentActivity::class.java.getDeclaredMethod("showMainActivity").apply { isAccessible = true }

        public override val invoke: (Any?, List<Any?>) -> Any? = { target, _ -> method.invoke(target as BaseFragmentActivity) }
      },
      object : AbstractFunctionDefinition() {
        public override val method: Method = BaseFragmentActivity::class.java.getDeclaredMethod("showRegister").apply { isAccessible = true }

        public override val invoke: (Any?, List<Any?>) -> Any? = { target, _ -> method.invoke(target as BaseFragmentActivity) }
      },
      object : AbstractFunctionDefinition() {
        public override val method: Method = BaseFragmentActivity::class.java.getDeclaredMethod("showTrial").apply { isAccessible = true }

        public override val invoke: (Any?, List<Any?>) -> Any? = { target, _ -> method.invoke(target as BaseFragmentActivity) }
      },
      object : AbstractFunctionDefinition() {
        // Not made accessible, since this Method is only used for identity while the lambda below
        // calls leaveReview directly.
        public override val method: Method = FeedbackController.FeedbackCategory::class.java.getDeclaredMethod("leaveReview")

        // A direct call, so exceptions from leaveReview propagate unwrapped.
        public override val invoke: (Any?, List<Any?>) -> Any? = { target, _ -> (target as FeedbackController.FeedbackCategory).leaveReview() }
      },
      object : AbstractFunctionDefinition() {
        public override val method: Method = FeedbackController.FeedbackCategory::class.java.getDeclaredMethod("removeReview")

        public override val invoke: (Any?, List<Any?>) -> Any? = { target, _ -> (target as FeedbackController.FeedbackCategory).removeReview() }
      },
      object : AbstractFunctionDefinition() {
        // The LoginManager parameter type is part of the lookup, so the declared signature must
        // match it exactly.
        public override val method: Method = LoginCategory::class.java.getDeclaredMethod("logout", LoginManager::class.java)

        // Expects a LoginManager at index 0 of args; an empty list throws
        // IndexOutOfBoundsException and any further items are ignored.
        public override val invoke: (Any?, List<Any?>) -> Any? = { target, args -> (target as LoginCategory).logout(args[0] as LoginManager) }
      }
  )

  public override val developerReferences: List<DeveloperReference> = emptyList()
}
