/*
 * Describes a collage as a tree of elements and turns it into rectangles inside a unit square.
 * Leaves with null or empty children are cells. An inner node splits its area evenly, side by side
 * when HORIZONTAL and stacked when VERTICAL. The tree is Parcelable, written depth first and read
 * back in the same order by CREATOR.
 */
package com.prineno.collage

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class TableElement(
        val childElements: List<TableElement>? = null,
        val orientation: Orientation
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TableElement> {
            override fun createFromParcel(source: Parcel): TableElement {
                return TableElement(
                        if (source.readInt() == 0) null else List(source.readInt()) { createFromParcel(source) },
                        Orientation.valueOf(source.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<TableElement?> {
                return arrayOfNulls(size)
            }
        }

        val ROW = row()
        val COLUMN = column()

        /**
         * A horizontal node holding columnCount COLUMN leaves; a count of zero or less gives a
         * leaf.
         */
        fun row(columnCount: Int): TableElement {
            return row((0 until columnCount).map { TableElement.COLUMN })
        }

        fun row(childElements: List<TableElement> = emptyList()): TableElement {
            return TableElement(
                    childElements,
                    Orientation.HORIZONTAL
            )
        }

        fun column(rowCount: Int): TableElement {
            return column((0 until rowCount).map { TableElement.ROW })
        }

        fun column(childElements: List<TableElement> = emptyList()): TableElement {
            return TableElement(
                    childElements,
                    Orientation.VERTICAL
            )
        }

        /**
         * All arguments must share one orientation, or IllegalStateException is thrown. With no
         * arguments, elements[0] throws. The result takes the opposite orientation.
         */
        fun element(vararg elements: TableElement): TableElement {
            val orientation = elements[0].orientation
            elements.forEach {
                if (it.orientation != orientation) {
                    throw IllegalStateException("All children must have same orientation")
                }
            }

            return TableElement(
                    elements.toList(),
                    orientation.inverse()
            )
        }

        /**
         * Repeats the same template instance count times; count 0 yields an empty list, which
         * rects treats as one full cell.
         */
        fun element(template: TableElement, count: Int): TableElement {
            val elements = (0 until count).map { template }
            return TableElement(elements, template.orientation.inverse())
        }
    }

    /**
     * Recomputed on each access, returning new RectF objects in depth-first child order.
     */
    val rects: List<RectF> get() {
        return parseElement(RectF(0f, 0f, 1f, 1f), this)
    }

    // Splits the parent rect evenly among the children along the element's orientation.
    private fun parseElement(parentRect: RectF, element: TableElement): List<RectF> {
        val childElements = element.childElements

        if (childElements.isNullOrEmpty()) {
            return listOf(parentRect)
        } else {
            return mutableListOf<RectF>().apply {
                childElements.forEachIndexed { index, childElement ->
                    val elementCount = childElements.size
                    val orientation = element.orientation
                    // Share along the split axis: a VERTICAL node with 3 children in a unit parent
                    // gives each child height 1/3, so child 2 starts at top 2/3 with full width.
                    val elementWidth =
                            if (orientation == Orientation.VERTICAL) parentRect.height() / elementCount
                            else parentRect.width() / elementCount
                    val elementTop =
                            parentRect.top + if (orientation == Orientation.HORIZONTAL) 0f else elementWidth * index
                    val elementLeft =
                            parentRect.left + if (orientation == Orientation.VERTICAL) 0f else elementWidth * index
                    addAll(parseElement(
                            RectF(
                                    elementLeft,
                                    elementTop,
                                    elementLeft + if (orientation == Orientation.HORIZONTAL) elementWidth else parentRect.width(),
                                    elementTop + if (orientation == Orientation.VERTICAL) elementWidth else parentRect.height()
                            ),
                            childElement
                    ))
                }
            }.toList()
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (childElements == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(childElements.size)
            childElements.forEach { it.writeToParcel(dest, flags) }
        }

        dest.writeString(orientation.name)
    }
}
