/*
 * Shows one TV show's details and the episode list of a chosen season. The show comes in through
 * create() or the saved state, and refresh() passes it to the view model. The view model's
 * tvShowLiveData results are drawn by onTvShow, which fills the texts, wires the buttons and
 * builds the season spinner, whose selection feeds the episode adapter. refresh() needs
 * initViewModels to have run first, because viewModel is lateinit. selectedSeason persists across
 * deliveries, so a reloaded show keeps the season the user picked.
 */
package io.norvaza.startupshow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.TvShowDetailsViewModel
import io.norvaza.data.entity.TvShow
import io.norvaza.spinner.Spinner
import io.norvaza.startupshow.R
import io.norvaza.startupshow.background.FavoriteService
import io.norvaza.startupshow.background.StartupDownloadService
import io.norvaza.startupshow.ui.activity.base.AbsActivity
import io.norvaza.startupshow.ui.adapter.TvShowEpisodeListAdapter
import io.norvaza.startupshow.ui.decorations.VerticalListItemDecoration
import io.norvaza.startupshow.ui.fragment.base.AbsRefreshableFragment
import io.norvaza.startupshow.ui.widget.BottomBarItemView
import io.norvaza.startupshow.utils.objects.BrandingUtils
import io.norvaza.startupshow.utils.objects.ImageUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils
import io.norvaza.startupshow.utils.objects.YouTubeUtils

/**
 * The view model, view and refresh work happens in the initViewModels, initViews and refresh
 * overrides of AbsRefreshableFragment.
 */
class TvShowDetailsFragment : AbsRefreshableFragment() {
    companion object {
        private const val TV_SHOW_ID = "TV_SHOW_ID"

        /**
         * The show is kept only in the field, not in fragment arguments, so after recreation it
         * comes back only through onViewStateRestored.
         */
        fun create(tvShow: TvShow): TvShowDetailsFragment {
            return TvShowDetailsFragment().apply { this.tvShow = tvShow }
        }
    }

    /**
     * Reading this before initViewModels has run throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: TvShowDetailsViewModel
    private val episodeAdapter by lazy { TvShowEpisodeListAdapter() }
    /**
     * Stays null until create() sets it or a saved bundle restores it, and refresh() does nothing
     * while it is null.
     */
    private var tvShow: TvShow? = null
    // Index of the last selected season, reused when the show data is delivered again
    private var selectedSeason: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tv_show_details, container, false)
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        // The view model is scoped to this fragment, and the observer stops when the fragment's
        // lifecycle ends.
        viewModel = ViewModelProviders.of(this, appViewModelFactory).get(TvShowDetailsViewModel::class.java)
        viewModel.tvShowLiveData.observe(this, Observer { onTvShow(it) })
    }

    override fun initViews() {
        // With no branding color, the splitter keeps the color from its layout.
        BrandingUtils.getColor()?.let { requireView().findViewById<View>(R.id.splitter_view).setBackgroundColor(it) }
        requireView().findViewById<ImageView>(R.id.back_button).setOnClickListener { activity?.onBackPressed() }
        // Without a context, adapter init is skipped.
        context?.let { episodeAdapter.init(it) }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = episodeAdapter
        // The padding_xgiant dimension is truncated to whole pixels by toInt for the item spacing.
        recyclerView.addItemDecoration(
            VerticalListItemDecoration(
                recyclerView.resources.getDimension(R.dimen.padding_xgiant).toInt()
            )
        )
    }

    override fun refresh() {
        // The non-local return skips the update when no show has been set yet.
        viewModel.update(tvShow ?: return, true)
    }

    /**
     * Turns the host activity's loading indicator back on, which onTvShow turned off, but only
     * when the host is an AbsActivity.
     */
    override fun onPause() {
        super.onPause()
        (activity as? AbsActivity)?.isShowLoadingEnabled = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // putSerializable only accepts this because TvShow is Serializable.
        super.onSaveInstanceState(outState.apply { putSerializable(TV_SHOW_ID, tvShow) })
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Because let is inline, the return leaves onViewStateRestored, so a value of another type
        // leaves tvShow unchanged, as does a null bundle or a missing key.
        savedInstanceState?.getSerializable(TV_SHOW_ID)?.let { tvShow = it as? TvShow ?: return }
    }

    private fun onTvShow(resource: Resource<TvShow>) {
        // LOADING results are ignored, and a result with no data returns early, leaving the screen
        // as it was.
        if (resource.status != Resource.Status.LOADING) {
            val tvShow = resource.data ?: return

            (activity as? AbsActivity)?.isShowLoadingEnabled = false

            // Throws if the fragment is detached when a result arrives.
            val context = context!!

            ImageUtils.load(
                context,
                tvShow.bannerUrl,
                (requireView().findViewById(R.id.banner_image))
            )

            (requireView().findViewById<TextView>(R.id.title)).text = tvShow.name
            (requireView().findViewById<TextView>(R.id.year_text)).text = tvShow.releaseYear?.toString()
            (requireView().findViewById<TextView>(R.id.imdb_rating)).text = tvShow.imdbRating?.toString()
            (requireView().findViewById<TextView>(R.id.imdb_votes)).text = tvShow.imdbVotes?.toString()
            (requireView().findViewById<TextView>(R.id.plot_text)).text = tvShow.description
            (requireView().findViewById<TextView>(R.id.cast_text)).text = tvShow.cast?.let { getString(R.string.details_cast, it) }
            (requireView().findViewById<TextView>(R.id.director_text)).text = tvShow.director?.let { getString(R.string.details_director, it) }
            (requireView().findViewById<TextView>(R.id.genre_text)).text = tvShow.genres?.let { getString(R.string.details_genre, it) }
            (requireView().findViewById<BottomBarItemView>(R.id.trailer_button)).apply {
                // The trailer button disappears when YouTubeUtils.canShow says the show cannot be
                // played.
                visibility = if (YouTubeUtils.canShow(requireContext(), tvShow)) View.VISIBLE else View.GONE
                setOnClickListener { YouTubeUtils.tryShow(requireContext(), tvShow) }
            }
            (requireView().findViewById<BottomBarItemView>(R.id.my_list_button)).setOnClickListener { FavoriteService.toggleFavorite(requireContext(), tvShow) }
            (requireView().findViewById<BottomBarItemView>(R.id.remove_button)).setOnClickListener { FavoriteService.toggleFavorite(requireContext(), tvShow) }
            (requireView().findViewById<ImageView>(R.id.banner_image)).setOnClickListener { NavigationUtils.gotoTvShowPlayer(requireContext(), tvShow, 0, 0) }

            (requireView().findViewById<BottomBarItemView>(R.id.my_list_button)).visibility = if (tvShow.isFavorite) View.GONE else View.VISIBLE
            (requireView().findViewById<BottomBarItemView>(R.id.remove_button)).visibility = if (tvShow.isFavorite) View.VISIBLE else View.GONE

            // The spinner gets one label per season, built from the season number with
            // details_season.
            val spinner = (requireView().findViewById<Spinner>(R.id.spinner))
            spinner.data = tvShow.seasons.map { season -> getString(R.string.details_season, season.number) }
            // Loads the episodes of one season; an out-of-range index gives an empty list. It
            // rebinds the download button to that index and remembers the choice.
            val selectSeason = { seasonIndex: Int ->
                episodeAdapter.update(
                    tvShow.seasons.getOrNull(seasonIndex)?.episodes
                        ?.map { episode -> TvShowEpisodeListAdapter.Item(tvShow, episode) }
                        .orEmpty()
                )
                (requireView().findViewById<BottomBarItemView>(R.id.download_button)).setOnClickListener { StartupDownloadService.enqueue(spinner.context, tvShow, seasonIndex) }

                selectedSeason = seasonIndex
            }
            spinner.setOnItemSelectedListener { _, itemIndex -> selectSeason(itemIndex) }
            // Falls back to the last season on the first delivery. With no seasons, lastIndex is
            // -1, getOrNull yields null and the episode list is emptied. The spinner shows the
            // same season, so its own first selection event does not switch back to the first.
            spinner.selectedItem = selectedSeason ?: spinner.data.lastIndex
            // The explicit call fills the list without waiting for a listener event. For example,
            // with three seasons the first delivery selects index 2, and if the user then picks 0,
            // a later delivery keeps 0.
            selectSeason(selectedSeason ?: spinner.data.lastIndex)

            // Redraws the whole list after the selected season's items have been passed to the
            // adapter.
            episodeAdapter.notifyDataSetChanged()
        }
    }
}
