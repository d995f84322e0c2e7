@file:JvmName("TypealiasKt")

package io.norvaza.core.utils

/**
 * Time in seconds
 */
typealias Time = Int

/**
 * Time in milliseconds
 */
typealias Timestamp = Long
