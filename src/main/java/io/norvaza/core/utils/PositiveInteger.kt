/*
 * Counter for ++ and --, where decrementing from 0 or below yields ZERO instead of a negative
 * value.
 */
package io.norvaza.core.utils

class PositiveInteger(
    val value: Int
) {

    operator fun inc(): PositiveInteger {
        return PositiveInteger(value + 1)
    }

    operator fun dec(): PositiveInteger {
        return when {
            value - 1 < 0 -> ZERO
            else -> PositiveInteger(value - 1)
        }
    }

    /**
     * Also equal to an Int with the same value; hashCode is the Int's, keeping both consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is PositiveInteger && other.value == value
            || other is Int && other == value
    }

    override fun hashCode(): Int = value.hashCode()

    companion object {
        val ZERO = PositiveInteger(0)
    }

}
