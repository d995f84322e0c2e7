/*
 * Shows a table of channels and their programs, with a metadata panel for the selected program.
 * Two observers feed it: guide data fills the shared adapter and reveals the table, and playlist
 * categories are flattened into playlist. The panel uses playlist to fill in stream URLs the guide
 * lacks. The table stays invisible and the loading indicator stays up until the first guide data
 * reaches onProgram.
 */
package io.norvaza.startupshow.ui.fragment.link

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.LinkViewModel
import io.norvaza.data.entity.LiveTv
import io.norvaza.spinner.Spinner
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.activity.base.AbsActivity
import io.norvaza.startupshow.ui.adapter.TvGuideAdapter
import io.norvaza.startupshow.ui.fragment.base.AbsFragment
import io.norvaza.startupshow.ui.widget.TvGuideMetadataView
import io.norvaza.tablerecyclerview.TableRecyclerView

class LinkTvGuideFragment : AbsFragment() {

    companion object {
        fun create(): LinkTvGuideFragment {
            return LinkTvGuideFragment()
        }
    }

    private val tvGuideAdapter by lazy { TvGuideAdapter() }

    /** The playlist's channels: the guide has no stream URLs, the playlist has them by tvg-id. */
    private var playlist: List<LiveTv> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tv_guide, container, false)
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        val viewModel = ViewModelProviders.of(this, appViewModelFactory).get(LinkViewModel::class.java)
        viewModel.liveTvProgramLiveData.observe(this, Observer {
            onProgram(it)
        })
        viewModel.liveTvCategoryLiveData.observe(this, Observer { resource ->
            playlist = resource.data?.flatMap { it.liveTvs } ?: emptyList()
        })
        viewModel.updateM3u(false)
        // The guide fetch flag comes from the view model's own shouldFetchEpg. The loading
        // indicator shown next is hidden only in onProgram.
        viewModel.updateEpg(viewModel.shouldFetchEpg())
        (activity as AbsActivity).showLoading()
    }

    override fun initViews() {
        // The spinner is not used here. The panel stays hidden until a program is picked, and the
        // table until data arrives.
        requireView().findViewById<Spinner>(R.id.spinner).visibility = View.GONE
        requireView().findViewById<TvGuideMetadataView>(R.id.tv_guide_metadata).visibility = View.GONE
        requireView().findViewById<TableRecyclerView>(R.id.table_recycler_view).let { t ->
            t.visibility = View.INVISIBLE
            // One adapter supplies both the headers and the items.
            t.setHeaderAdapter(tvGuideAdapter, tvGuideAdapter)
            t.setItemAdapter(tvGuideAdapter, tvGuideAdapter)
        }

        tvGuideAdapter.onProgramSelected = this::onProgramSelected
    }

    private fun onProgram(data: List<LiveTv>) {
        // Each new guide hides the panel, so an earlier selection is not left over the new table.
        requireView().findViewById<TvGuideMetadataView>(R.id.tv_guide_metadata).visibility = View.GONE
        requireView().findViewById<TableRecyclerView>(R.id.table_recycler_view).visibility = View.VISIBLE
        (activity as AbsActivity).hideLoading()
        tvGuideAdapter.update(data)
        // Called after update so the table redraws from the new data.
        requireView().findViewById<TableRecyclerView>(R.id.table_recycler_view).updateTable()
    }

    private fun onProgramSelected(liveTv: LiveTv, program: LiveTv.Program) {
        requireView().findViewById<TvGuideMetadataView>(R.id.tv_guide_metadata).let {
            it.visibility = View.VISIBLE
            // A guide channel with a null streamUrl and id "a" takes the URL of the first playlist
            // channel whose id is also "a". If none matches, or the playlist has not arrived yet,
            // it stays null.
            val streamUrl = liveTv.streamUrl ?: playlist.firstOrNull { channel -> channel.id == liveTv.id }?.streamUrl
            // copy leaves the adapter's own channel object unchanged.
            it.onProgramSelected(liveTv.copy(streamUrl = streamUrl), program, false)
        }
    }
}
