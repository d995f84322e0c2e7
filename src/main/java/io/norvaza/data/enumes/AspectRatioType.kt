/*
 * Serializable enum with two aspect-ratio modes, so values can be stored serialized.
 */
package io.norvaza.data.enumes

import java.io.Serializable

enum class AspectRatioType : Serializable {
    AUTO,
    ORIGIN
}
