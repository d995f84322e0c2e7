/*
 * Serializable enum with two player choices, EXO and VLC, for serialized use.
 */
package io.norvaza.data.enumes

import java.io.Serializable

enum class PlayerType : Serializable {
    EXO, VLC
}
