package com.prineno.api.adapters

import android.graphics.Point
import android.graphics.PointF
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/** A Point as {"x": …, "y": …}. */
class PointAdapter {
    @FromJson fun fromJson(json: Map<String, Int>): Point = Point(json.getValue("x"), json.getValue("y"))

    @ToJson fun toJson(point: Point): Map<String, Int> = mapOf("x" to point.x, "y" to point.y)
}

/** A PointF as {"x": …, "y": …}. */
class PointFAdapter {
    @FromJson fun fromJson(json: Map<String, Float>): PointF = PointF(json.getValue("x"), json.getValue("y"))

    @ToJson fun toJson(point: PointF): Map<String, Float> = mapOf("x" to point.x, "y" to point.y)
}
