/*
 * Gives fragments a press-and-bounce scale effect. springView first shrinks a view to
 * SPRING_BASE_SCALE with a short view animation, then hands it to a Rebound spring that pulls it
 * back to full size, while SpringListener copies the spring value into scaleX and scaleY. Springs
 * are cached per view in springs, and a main-thread handler runs delayed actions such as click
 * callbacks. onPause drops pending handler work, and onDestroyView detaches spring listeners and
 * empties the cache.
 */
package com.prineno

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.annotation.LayoutRes

import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem

private const val SPRING_PREP_MILLIS = 30
private const val SPRING_DELAY_MILLIS = 100
private const val SPRING_BASE_SCALE = 0.975f

abstract class SpringFragment(@LayoutRes private val layoutResource: Int? = null) : BaseFragment(layoutResource) {
  private val uiHandler = Handler(Looper.getMainLooper())
  private val springSystem = SpringSystem.create()
  private val springs = HashMap<View, Spring>()

  /**
   * Nothing happens when the view has not been laid out or its spring is still moving, so taps
   * during a bounce are ignored; in that case delayedRunnable is not posted either.
   */
  protected fun springView(view: View, delayedRunnable: Runnable? = null) {
    if (!view.isLaidOut) return
    if (isSpringing(view)) return
    val baseScale = SPRING_BASE_SCALE
    view.animate().scaleX(baseScale).scaleY(baseScale).setInterpolator(AccelerateDecelerateInterpolator())
        .setDuration(SPRING_PREP_MILLIS.toLong()).setStartDelay(0).withEndAction {
          springView(view, baseScale, 1f)
        }
    // The runnable is posted SPRING_DELAY_MILLIS after the press, whether or not the 30 ms shrink
    // has finished.
    delayedRunnable?.let { postSpringDelayed(it) }
  }

  private fun springView(view: View, currentScale: Float, endScale: Float) {
    // Each view reuses one spring. The starting value 0.0 is overwritten right below by
    // currentScale, so for example the spring runs from 0.975 to 1.
    val spring = springs.getOrPut(view) {
      springSystem.createSpring().apply {
        setSpringConfig(SpringConfig(600.0, 5.0)) // Tension, friction
        setCurrentValue(0.0)
        addListener(SpringListener(view))
      }
    }
    spring.setCurrentValue(currentScale.toDouble())
    spring.setEndValue(endScale.toDouble())
  }

  /**
   * False when the view has no spring yet.
   */
  protected fun isSpringing(view: View) = springs[view]?.isAtRest == false

  protected fun clearAnimatedValues(view: View) {
    view.translationX = 0f
    view.translationY = 0f
    view.scaleX = 1f
    view.scaleY = 1f
  }

  protected fun postSpringDelayed(runnable: Runnable) =
      postUiRunnable(runnable, SPRING_DELAY_MILLIS.toLong())

  internal fun clearUiRunnable(runnable: Runnable?) = runnable?.let(uiHandler::removeCallbacks)
  internal fun postUiRunnable(runnable: Runnable, delay: Long) =
      uiHandler.postDelayed(runnable, delay)

  /**
   * Delayed actions that are still pending, including spring click callbacks, are dropped instead
   * of running after the pause.
   */
  override fun onPause() {
    uiHandler.removeCallbacksAndMessages(null)
    super.onPause()
  }

  override fun onDestroyView() {
    springs.values.forEach(Spring::removeAllListeners)
    springs.clear()
    uiHandler.removeCallbacksAndMessages(null)
    super.onDestroyView()
  }

  protected fun View.setOnSpringClickListener(action: (View) -> Unit) = setOnClickListener { view ->
    springView(view) {
      action(view)
    }
  }

  private inner class SpringListener(private val view: View) : SimpleSpringListener() {
    override fun onSpringUpdate(spring: Spring) {
      val value = spring.currentValue.toFloat()
      view.scaleX = value
      view.scaleY = value
    }

    // Make sure the view settles at full scale.
    override fun onSpringAtRest(spring: Spring) {
      if (spring.currentValue != 1.0) spring.setCurrentValue(1.0)
    }
  }
}
