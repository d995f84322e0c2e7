/*
 * Lists the episodes of every favorite TV show in one vertical list, newest release first.
 * FavoriteTvShowViewModel's LiveData drives onData. onData turns each show's episodes into adapter
 * items that pair the show with the episode, merges and sorts them, and hands them to
 * episodeAdapter. refresh asks the view model to update. initViews needs the inflated view to
 * exist and also initializes the adapter with the context.
 */
package io.norvaza.startupshow.ui.fragment.home.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.utils.ifNotEmpty
import io.norvaza.core.viewmodel.favorite.FavoriteTvShowViewModel
import io.norvaza.data.entity.TvShow
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.adapter.TvShowEpisodeListAdapter
import io.norvaza.startupshow.ui.decorations.VerticalListItemDecoration
import io.norvaza.startupshow.ui.fragment.base.AbsRefreshableFragment
import io.norvaza.startupshow.utils.objects.DialogUtils

class TvShowFavoriteEpisodesFragment : AbsRefreshableFragment() {

    private lateinit var viewModel: FavoriteTvShowViewModel

    private val episodeAdapter by lazy { TvShowEpisodeListAdapter(true) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_recycler_view, container, false)

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        val provider = ViewModelProviders.of(this, appViewModelFactory)
        viewModel = provider.get(FavoriteTvShowViewModel::class.java).apply {
            // Tied to the fragment's lifecycle, so onData runs only while the fragment is active.
            liveData.observe(this@TvShowFavoriteEpisodesFragment, Observer(::onData))
        }
    }

    override fun initViews() {
        view!!.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = episodeAdapter

            addItemDecoration(
                VerticalListItemDecoration(
                    resources.getDimension(R.dimen.padding_xgiant).toInt()
                )
            )
        }

        // The adapter is initialized only when the fragment has a context; otherwise init is
        // skipped.
        context?.let { episodeAdapter.init(it) }
    }

    /**
     * Example: show A has episodes released at times 5 and 1, and show B at 3. The per-show lists
     * [A5, A1] and [B3] are concatenated by reduce into [A5, A1, B3] and then sorted to [A5, B3,
     * A1]. reduce needs a non-empty list, and it only runs when ifNotEmpty gives a non-null
     * result.
     */
    private fun onData(data: List<TvShow>) {
        // An empty favorites list opens the dialog before the item chain below runs.
        if (data.isEmpty()) DialogUtils.Favorite.showEmptyFavoriteDialog(context!!)
        // Episodes of all shows in one list, newest release first
        data.map { tvShow ->
            tvShow.allEpisodes().map { episode ->
                TvShowEpisodeListAdapter.Item(tvShow, episode)
            }
        }
            .ifNotEmpty()
            ?.reduce { acc, list -> acc + list }
            ?.sortedByDescending { it.episode.releaseTime }
            ?.also(episodeAdapter::update)
    }

    override fun refresh() = viewModel.update(true)

    companion object {
        fun create() = TvShowFavoriteEpisodesFragment()
    }

}
