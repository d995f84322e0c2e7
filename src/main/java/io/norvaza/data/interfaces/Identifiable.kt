/*
 * Serializable contract giving every implementer a string id and a name.
 */
package io.norvaza.data.interfaces

import java.io.Serializable

interface Identifiable : Serializable {
    val id: String
    val name: String
}
