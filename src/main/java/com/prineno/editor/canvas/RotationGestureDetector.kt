/*
 * Tracks a two-finger twist on a view and reports it to a listener. Pointer ids are kept in touch
 * order, and each time a pointer goes down or up, the screen positions of the first and last
 * tracked pointers are saved as a reference line. On each move, angleBetweenLines compares that
 * reference line with the current line through the same two pointers, and the listener is then
 * called. The listener reads getDelta for the change since the previous move. An up or cancel
 * event clears all state.
 */
package com.prineno.editor.canvas

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import com.prineno.kotlin.angleBetweenLines

class RotationGestureDetector(
	private val mListener: (RotationGestureDetector) -> Unit,
	private val mView: View) {

	private val pointers = mutableListOf<Int>()
	private var angle: Float? = null
	private var prevAngle: Float? = null

	private val initFirst = PointF()
	private val initLast = PointF()

	/**
	 * Gives 0 until two moves have followed the last reset, since prevAngle is null until then.
	 * For example, angles of 10 and then 15 give 5.
	 */
	fun getDelta(): Float {
		return prevAngle?.let {
			return (angle ?: 0f) - it
		} ?: 0f
	}

	fun onTouchEvent(event: MotionEvent): Boolean {
		when (event.actionMasked) {
			MotionEvent.ACTION_DOWN,
			MotionEvent.ACTION_POINTER_DOWN -> add(event)

			MotionEvent.ACTION_UP,
			MotionEvent.ACTION_CANCEL -> {
				pointers.clear()
				angle = null
				prevAngle = null
			}

			MotionEvent.ACTION_MOVE ->
				if (pointers.size >= 2) {
					val currFirst = PointF()
					getRawPoint(event, pointers.first(), currFirst)

					val currLast = PointF()
					getRawPoint(event, pointers.last(), currLast)

					// Shifting the old angle before storing the new one makes the delta cover only
					// consecutive moves.
					prevAngle = angle
					angle = angleBetweenLines(initFirst, initLast, currFirst, currLast)

					// Notify the listener of the new angle
					mListener(this)
				}

			MotionEvent.ACTION_POINTER_UP -> remove(event)
		}
		// Returns true for every event, so the view keeps receiving the gesture.
		return true
	}

	private fun add(event: MotionEvent) {
		val pointerId = event.pointerId()
		val point = PointF()
		getRawPoint(event, pointerId, point)
		pointers.add(pointerId)
		init(event)
	}

	private fun remove(event: MotionEvent) {
		pointers.remove(event.pointerId())
		init(event)
	}

	/**
	 * Clearing both angles makes the first move after a pointer change give a delta of 0 rather
	 * than a jump to the new reference line.
	 */
	private fun init(event: MotionEvent) {
		angle = null
		prevAngle = null

		if (pointers.size >= 2) {
			getRawPoint(event, pointers.first(), initFirst)
			getRawPoint(event, pointers.last(), initLast)
		}
	}

	// Maps the pointer position into screen coordinates, taking the view's rotation into account
	private fun getRawPoint(ev: MotionEvent, pointerId: Int, point: PointF) {
		var location = intArrayOf(0, 0)
		mView.getLocationOnScreen(location)
		val index = ev.findPointerIndex(pointerId)
		val x = ev.getX(index)
		val y = ev.getY(index)
		// The offset is rotated in polar form. For example, x=10, y=0 with a view rotation of 90
		// becomes (0, 10) before the screen location is added.
		val angle = Math.toDegrees(Math.atan2(y.toDouble(), x.toDouble())) + mView.rotation
		val length = PointF.length(x, y)
		point.set(
			(length * Math.cos(Math.toRadians(angle))).toFloat() + location[0],
			(length * Math.sin(Math.toRadians(angle))).toFloat() + location[1]
		)
	}
}

/**
 * actionIndex selects the pointer that changed in this event.
 */
private fun MotionEvent.pointerId() = getPointerId(actionIndex)
