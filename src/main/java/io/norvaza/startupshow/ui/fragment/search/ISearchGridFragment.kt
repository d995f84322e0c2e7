/*
 * Lets a host start a search in a result grid or empty it.
 */
package io.norvaza.startupshow.ui.fragment.search

interface ISearchGridFragment {
    fun performSearch(keyword: String)

    fun clearData()
}
