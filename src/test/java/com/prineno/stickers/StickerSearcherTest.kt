/*
 * Checks that StickerSearcher keeps only keywords containing the query, puts the exact match
 * first, and drops the rest.
 */
package com.prineno.stickers

import org.junit.Assert.assertEquals
import org.junit.Test

class StickerSearcherTest {
    @Test
    fun keepsKeywordsContainingTheQueryClosestFirst() {
        val results = StickerSearcher().search(listOf("starfish", "moon", "star", "superstar"), "star")

        assertEquals(listOf("star", "starfish", "superstar"), results.map { it.first })
    }
}
