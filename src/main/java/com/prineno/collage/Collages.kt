/*
 * Defines the fixed collage layouts as TableElement trees and pairs each with a name through the
 * collage helper. The element builders give a parent the opposite orientation of its children.
 * Leaf rows therefore become a vertical stack, and columns become side-by-side panes.
 * COLLAGE_LAYOUTS gathers the grids from two to sixteen cells in a fixed order.
 */
package com.prineno.collage

import com.prineno.collage.TableElement.Companion.COLUMN
import com.prineno.collage.TableElement.Companion.ROW
import com.prineno.collage.TableElement.Companion.column
import com.prineno.collage.TableElement.Companion.element
import com.prineno.collage.TableElement.Companion.row

/**
 * A single leaf ROW under a vertical parent gives one rect covering the whole unit square, and
 * this layout is left out of COLLAGE_LAYOUTS.
 */
val collage1x1 = collage(
        "collage1x1",
        element(
                TableElement.ROW
        )
)


/**
 * ROW leaves give a vertical parent, so the cells stack as (0,0,1,0.5) over (0,0.5,1,1).
 */
private val collage1x2 = collage(
        "collage1x2",
        element(
                ROW, 2
        )
)

private val collage2x1 = collage(
        "collage2x1",
        element(
                COLUMN, 2
        )
)

private val collage1x3 = collage(
        "collage1x3",
        element(
                ROW, 3
        )
)

private val collage3x1 = collage(
        "collage3x1",
        element(
                COLUMN, 3
        )
)

/**
 * Both children are horizontal, so the parent is vertical: the top half is one cell and the bottom
 * half splits into two.
 */
private val collageT1xB2 = collage(
        "collageT1xB2",
        element(
                ROW,
                row(2)
        )
)

private val collageT2xB1 = collage(
        "collageT2xB1",
        element(
                row(2),
                ROW
        )
)

private val collageL1xR2 = collage(
        "collageL1xR2",
        element(
                COLUMN,
                column(2)
        )
)

private val collageL2xR1 = collage(
        "collageL2xR1",
        element(
                column(2),
                COLUMN
        )
)

/**
 * Two copies of a two-column row give four quarters, listed row by row: (0,0,0.5,0.5),
 * (0.5,0,1,0.5), (0,0.5,0.5,1), (0.5,0.5,1,1).
 */
private val collage2x2 = collage(
        "collage2x2",
        element(
                row(2),
                2
        )
)

private val collage4x1 = collage(
        "collage4x1",
        element(
                COLUMN, 4
        )
)

private val collageL1xR3 = collage(
        "collageL1xR3",
        element(
                COLUMN,
                column(3)
        )
)

private val collageL3xR1 = collage(
        "collageL3xR1",
        element(
                column(3),
                COLUMN
        )
)

private val collageT1xB3 = collage(
        "collageT1xB3",
        element(
                ROW,
                row(3)
        )
)

private val collageT3xB1 = collage(
        "collageT3xB1",
        element(
                row(3),
                ROW
        )
)

/**
 * Two column(3) copies under a horizontal parent give six cells of width 1/2 and height 1/3, left
 * column first.
 */
private val collage2x3 = collage(
        "collage2x3",
        element(
                column(3),
                2
        )
)

private val collage3x2 = collage(
        "collage3x2",
        element(
                column(2),
                3
        )
)

private val collage3x3 = collage(
        "collage3x3",
        element(
                column(3),
                3
        )
)

private val collage3x4 = collage(
        "collage3x4",
        element(
                column(4),
                3
        )
)

private val collage4x3 = collage(
        "collage4x3",
        element(
                column(3),
                4
        )
)

private val collage4x4 = collage(
        "collage4x4",
        element(
                column(4),
                4
        )
)


val COLLAGE_LAYOUTS = listOf(
        collage1x2,
        collage2x1,
        collage1x3,
        collage3x1,
        collageT1xB2,
        collageT2xB1,
        collageL1xR2,
        collageL2xR1,
        collage2x2,
        collage4x1,
        collageL1xR3,
        collageL3xR1,
        collageT1xB3,
        collageT3xB1,
        collage2x3,
        collage3x2,
        collage3x3,
        collage3x4,
        collage4x3,
        collage4x4
)

private fun collage(name: String, element: TableElement): Collage {
    return Collage(name, element)
}
