/*
 * Copies a collection into a caller-supplied array, reusing it when the elements fit and otherwise
 * allocating one of the same component type, while tolerating an iterator that yields more or
 * fewer elements than size reported.
 */
package unnamed

private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)
@Suppress("SpellCheckingInspection")
fun Collection<*>.toArrayOf(a: Array<Any?>?): Array<Any?>? {
    // Estimate size of array; be prepared to see more or fewer elements
    var r: Array<Any?>? = a ?: throw NullPointerException()
    val size: Int = this@toArrayOf.size
    if (size == 0) {
        if (r!!.isNotEmpty()) {
            r[0] = null
        }
        return r
    }
    val it: Iterator<Any?> = this.iterator()
    if (!it.hasNext()) {
        if (r!!.isNotEmpty()) {
            r[0] = null
        }
        return r
    }
    var i = 0
    // Reuse a when size fits; otherwise allocate exactly size slots reflectively.
    r = if (size <= r!!.size) r else java.lang.reflect.Array.newInstance(r.javaClass.componentType, size) as Array<Any?>?
    while (true) {
        val i1: Int = i + 1
        r!![i] = it.next()
        if (i1 >= r.size) {
            if (!it.hasNext()) return r
            // Grows by about half: i1 = 10 gives 31 ushr 1 = 15.
            var n: Int = (i1 * 3 + 1).ushr(1)
            if (n <= i1) {
                if (i1 >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                n = Int.MAX_VALUE - 2
            }
            r = java.util.Arrays.copyOf(r, n)
        } else if (!it.hasNext()) return if (r === a) {
            a!![i1] = null // null-terminate
            a

        } else java.util.Arrays.copyOf(r, i1)
        i = i1
    }
}
