/*
 * Contract for objects that expose a nullable banner URL string.
 */
package io.norvaza.data.interfaces

interface IBanner {
    val bannerUrl: String?
}
