package app.sequence

import java.util.NoSuchElementException

/**
 * A helper class that returns a sequence when iterated over, and that will generate the next element
 * based on the previous value.  Each iteration will be with a new seed.
 *
 * @param <T> the type of the elements to return.
 * @property producer generates a seed
 * @property transform the function to generate the next value
 *
 * @param producer Function to generate a new seed
 * @param transform Function to generate the next element
 *
 **/
class GeneratorSequence<T> (
    val producer: () -> T?,
    val transform: (T) -> T?,
) : Sequence<T> {

    override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            /**
             * -2 == not yet computed, -1 == next value has to be computed, 0 == computed and missing, 1 == computed and available
             */
            private var state = -2
            /**
             * Next element placed by [computeNext] function.
             */
            private var value: T? = null

            private fun computeNext() {
                // The first call seeds from producer and later calls feed the previous value to
                // transform. The value!! holds because state is -1 only after next() returned a
                // non-null value.
                value = if (state == -2) producer() else transform(value!!)
                // A null ends the sequence; state 0 is final since neither hasNext nor next
                // recomputes once state is 0 or 1.
                state = if (value == null) 0 else 1
            }

            override fun hasNext(): Boolean {
                if (state < 0) {
                    computeNext()
                }
                return state == 1
            }

            override fun next(): T {
                if (state < 0) {
                    computeNext()
                }
                if (state == 0) {
                    throw NoSuchElementException()
                }
                @Suppress("UNCHECKED_CAST")
                val result = value as T
                // Marks the value as consumed so the next hasNext/next derives its successor, e.g.
                // producer {1} with transform {if (it < 3) it + 1 else null} yields 1, 2, 3.
                state = -1 // Setup for next request
                return result
            }
        }
    }
}
