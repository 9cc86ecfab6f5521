package unnamed

/**
 * Provides the ranges of [input] that lie between the matches found by [getNextMatch],
 * starting from character [startIndex]. With a positive [limit], at most [limit] ranges are produced,
 * the last one covering the rest of the input.
 */
@Suppress("SpellCheckingInspection")
private class MatchRangeSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val getNextMatch: (CharSequence, Int) -> Pair<Int, Int>?) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> {
        return object : Iterator<IntRange> {
            // -1 for not yet computed, 0 for no more ranges, 1 for next range ready
            var state = -1
            var nextItem: IntRange? = null
            var counter = 0
            // Should only be modified by calcNext
            var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
            var nextSearchIndex: Int = currentStartIndex

            fun calcNext() {
                val searchIndex = nextSearchIndex
                if (searchIndex < 0) {
                    state = 0
                    nextItem = null
                } else  {
                    // When the limit is reached, or the search has passed the end, this range
                    // covers the rest of the input and the sequence then ends.
                    val cond = if (limit > 0 && ++counter >= limit) true else nextSearchIndex > input.length
                    val decIdx = if (cond) {
                        // -1 makes the following calcNext report no more ranges.
                        nextItem = currentStartIndex..input.lastIndex
                        -1
                    } else {
                        getNextMatch(input, nextSearchIndex).let { match ->
                            if (match == null) {
                                nextItem = currentStartIndex..input.lastIndex
                                -1
                            } else {
                                val (index, length) = match
                                // The range before the match. For example, "a,b" split on ","
                                // gives 0..0 and then 2..2.
                                nextItem = currentStartIndex until index
                                currentStartIndex = index + length
                                // Step past an empty match so the search advances
                                currentStartIndex + (if (length == 0) 1 else 0)
                            }
                        }
                    }

                    nextSearchIndex = decIdx
                    state = 1
                }
            }

            override fun next(): IntRange {
                if (state == -1)
                    calcNext()
                if (state == 0)
                    throw NoSuchElementException()
                val result = nextItem!!
                // Clean next to avoid keeping reference on yielded instance
                nextItem = null
                // Reset so that the next hasNext or next computes a fresh range.
                state = -1
                return result
            }
            override fun hasNext(): Boolean {
                if (state == -1)
                    calcNext()
                return state == 1
            }
        }
    }
}
