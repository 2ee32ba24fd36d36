/*
 * Keeps only the keywords that contain the query (case-sensitive), scores each with Jaro-Winkler
 * similarity, and returns them with the best match first.
 */
package com.prineno.stickers

import info.debatty.java.stringsimilarity.JaroWinkler

class StickerSearcher {

    private val engine = JaroWinkler()

    fun search(keywords: Iterable<String>, query: String): List<Pair<String, Double>> {
        return keywords.asSequence()
            .filter { it.contains(query) }
            .map { it to engine.similarity(it, query) }
            .sortedByDescending { it.second }
            .toList()
    }
}
