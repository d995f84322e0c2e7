/*
 * Shows live TV channels in a grid of GRID_SIZE columns, filtered by a category spinner.
 * Categories come from LinkViewModel's liveTvCategoryLiveData. Once a result is neither loading
 * nor missing data, the spinner lists the category names. Picking one pushes that category's
 * channels into the adapter, and tapping a channel opens the player.
 */
package io.norvaza.startupshow.ui.fragment.link

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.LinkViewModel
import io.norvaza.data.entity.LiveTv
import io.norvaza.spinner.Spinner
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.adapter.LiveTvListAdapter
import io.norvaza.startupshow.ui.decorations.GridItemDecoration
import io.norvaza.startupshow.ui.fragment.base.AbsFragment
import io.norvaza.startupshow.utils.objects.NavigationUtils

class LinkLiveTvFragment : AbsFragment() {
    companion object {
        /**
         * Column count shared by the layout manager and the item decoration, so the spacing
         * matches the columns.
         */
        private const val GRID_SIZE = 3

        fun create() = LinkLiveTvFragment()
    }

    /**
     * Lazy, so the one adapter bound in initViews is the same one onCategories refills.
     */
    private val liveTvListAdapter by lazy { LiveTvListAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_livetv, container, false)
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        val viewModel = ViewModelProviders.of(this, appViewModelFactory).get(LinkViewModel::class.java)
        viewModel.liveTvCategoryLiveData.observe(this, Observer {
            onCategories(it)
        })
        // Starts the load whose categories reach onCategories through the observer above.
        viewModel.updateM3u(true)
    }

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).let { r ->
            r.layoutManager = GridLayoutManager(r.context, GRID_SIZE)
            r.adapter = liveTvListAdapter
            val padding = r.resources.getDimensionPixelSize(R.dimen.padding_large)
            r.addItemDecoration(GridItemDecoration(padding, GRID_SIZE))

            liveTvListAdapter.setOnClickListener {
                // context!! throws if the fragment is detached when the click arrives.
                NavigationUtils.gotoLiveTvPlayer(context!!, it, false)
            }
        }
    }

    private fun onCategories(resource: Resource<List<LiveTv.LiveTvCategory>>) {
        val data = resource.data
        // A loading result, or one with null data, leaves the spinner as it was. An error result
        // that still carries data is shown.
        if (resource.status != Resource.Status.LOADING && data != null) {
            requireView().findViewById<Spinner>(R.id.spinner).also { spinner ->
                spinner.data = data.map { it.name }
                // The listener captures this data list, so index matches the names just mapped. A
                // later result replaces both.
                spinner.setOnItemSelectedListener { _, index ->
                    liveTvListAdapter.update(data[index].liveTvs)
                }
            }
        }
    }

}
