/*
 * Enum separating two kinds of player error, with no extra data.
 */
package io.norvaza.data.enumes

enum class PlayerErrorType {
    PLAYER_ERROR,
    AVI_ERROR
}
