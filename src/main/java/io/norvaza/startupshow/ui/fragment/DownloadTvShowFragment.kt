/*
 * Shows one TV show's seasons and episodes as a download list and sends the user's download,
 * toggle and delete actions to StartupDownloadService. The show travels in the fragment arguments.
 * Each emission of the view model's local data refreshes the list with the matching show and
 * rebuilds the item listeners. Each emission also queues a delayed StartupDownloadService.update
 * on a single background thread, so these calls run one at a time, each after its own pause.
 */
package io.norvaza.startupshow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.DownloadViewModel
import io.norvaza.data.entity.TvShow
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.startupshow.R
import io.norvaza.startupshow.StartupShowApp
import io.norvaza.startupshow.background.StartupDownloadService
import io.norvaza.startupshow.ui.adapter.DownloadItemAdapter
import io.norvaza.startupshow.ui.fragment.base.AbsFragment
import io.norvaza.startupshow.utils.objects.DialogUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils
import timber.log.Timber
import java.util.concurrent.Executors

class DownloadTvShowFragment : AbsFragment() {
    companion object {
        private const val UPDATE_DELAY = 500L
        private const val TV_SHOW_ID = "TV_SHOW_ID"

        fun create(tvShow: TvShow): DownloadTvShowFragment {
            val fragment = DownloadTvShowFragment()
            // The whole show is stored as a Serializable under TV_SHOW_ID, and the tvShow getter
            // reads it back with a safe cast, so a missing or wrong-typed argument gives null.
            fragment.arguments = Bundle().apply { putSerializable(TV_SHOW_ID, tvShow) }
            return fragment
        }
    }

    private var downloadViewModel: DownloadViewModel? = null
    private val downloadItemAdapter by lazy { DownloadItemAdapter() }
    private val executor by lazy { Executors.newSingleThreadExecutor() }
    // Kept in the arguments, so a fragment the system re-creates keeps its show.
    private val tvShow get() = arguments?.getSerializable(TV_SHOW_ID) as? TvShow

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_download, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown() stops new tasks but lets queued ones finish, so a pending update may still
        // run after destruction; its context?.let check skips the service call once the fragment
        // is detached.
        executor.shutdown()
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        // Scoping the provider to the application object gives a DownloadViewModel shared beyond
        // this fragment, while the observer below is tied to the fragment's lifecycle.
        downloadViewModel = ViewModelProvider(
            activity?.application as StartupShowApp,
            appViewModelFactory
        ).get(DownloadViewModel::class.java)
            .apply {
                localLiveData.observe(this@DownloadTvShowFragment, Observer {
                    onLocalDataUpdated(it)
                })
                // The observer is registered before update() so the refreshed data reaches
                // onLocalDataUpdated.
                update()
            }
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.title_text).text = tvShow?.name
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
            .apply {
                itemAnimator = null
                adapter = downloadItemAdapter
                layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            }
    }

    private fun onLocalDataUpdated(list: List<Identifiable>?) {
        // If no entry matches the show's id, or the match is not a TvShow, the list stays as it
        // was, but the delayed service update below is still queued.
        list?.firstOrNull { it.id == tvShow?.id }
            ?.let {
                if (it is TvShow) {
                    updateTvShow(it)
                }
            }

        executor.execute {
            // Each task sleeps on the single executor thread, so back-to-back emissions are spaced
            // at least 500 ms apart.
            Thread.sleep(UPDATE_DELAY)
            context?.let { StartupDownloadService.update(it) }
        }
    }

    private fun updateTvShow(tvShow: TvShow) {
        // Each season is followed by its own episodes: two seasons with 2 and 3 episodes give 7
        // rows, S1 E E S2 E E E.
        val items = mutableListOf<Identifiable>()
        tvShow.seasons.forEach { season ->
            items.add(season)
            season.episodes.forEach { episode ->
                items.add(episode)
            }
        }

        // Uses the freshly emitted show, not the argument copy, so requests carry its current
        // state.
        val enqueue = { episode: TvShow.Episode, actionType: StartupDownloadService.ActionType ->
            StartupDownloadService.enqueue(
                requireContext(),
                tvShow,
                episode.seasonIndex,
                episode.episodeIndex,
                actionType
            )
        }

        downloadItemAdapter.update(items)
        // The listeners are replaced on every update, so they always refer to the latest show.
        downloadItemAdapter.setOnClickListener {
            if (it is TvShow.Episode) {
                NavigationUtils.gotoTvShowPlayer(requireContext(), tvShow, it.seasonIndex, it.episodeIndex)
            } else {
                Timber.d("can't handle $it")
            }
        }
        downloadItemAdapter.onToggleListener = {
            if (it is TvShow.Episode) {
                // The next action is derived from the episode's current status.
                enqueue(it, StartupDownloadService.getToggledStatus(it.status))
            }
        }
        downloadItemAdapter.onDeleteListener = {
            context?.let { context ->
                DialogUtils.Download.showConfirmDeleteDialog(context) {
                    if (it is TvShow.Episode) {
                        enqueue(it, StartupDownloadService.ActionType.DELETE)
                    }
                    // Deleting a season queues one DELETE per episode, and only after the dialog
                    // is confirmed.
                    if (it is TvShow.Season) {
                        it.episodes.forEach { episode ->
                            enqueue(episode, StartupDownloadService.ActionType.DELETE)
                        }
                    }
                }
            }
        }
        // Downloads apply to single episodes only; a season row does nothing here.
        downloadItemAdapter.onDownloadListener = {
            if (it is TvShow.Episode) {
                enqueue(it, StartupDownloadService.ActionType.DOWNLOAD)
            }
        }
    }
}
