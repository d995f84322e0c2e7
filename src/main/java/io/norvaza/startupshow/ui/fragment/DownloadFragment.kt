/*
 * Shows the download list: a RecyclerView fed by the application-scoped DownloadViewModel's local
 * data, keeping only items that are not failed or not downloaded, and sends row actions to
 * StartupDownloadService. initViewModels subscribes to localLiveData and requests an update, while
 * initViews hands the adapter its click, delete, toggle and download callbacks. Each data change
 * also schedules a delayed service update on a background thread.
 */
package io.norvaza.startupshow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.utils.ifNotEmpty
import io.norvaza.core.viewmodel.DownloadViewModel
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.TvShow
import io.norvaza.data.interfaces.IDownloadable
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

class DownloadFragment : AbsFragment() {

    companion object {

        /**
         * Milliseconds the background thread waits after each data change before telling the
         * service to update.
         */
        private const val UPDATE_DELAY = 500L

        fun create(): DownloadFragment {
            return DownloadFragment()
        }
    }

    private val downloadItemAdapter by lazy { DownloadItemAdapter() }
    /**
     * A single thread, so delayed updates queue and run one after another; it is created on the
     * first data change.
     */
    private val executor by lazy { Executors.newSingleThreadExecutor() }

    private lateinit var downloadViewModel: DownloadViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_download, container, false)
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        // View models are scoped to the application so downloads survive the fragment
        val provider = ViewModelProvider(activity?.application as StartupShowApp, appViewModelFactory)
        downloadViewModel = provider.get(DownloadViewModel::class.java).apply {
            // The observer is bound to this fragment's lifecycle, so it is removed when the
            // fragment is destroyed.
            localLiveData.observe(this@DownloadFragment, Observer { onLocalData(it) })
            update()
        }
    }

    override fun initViews() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.itemAnimator = null
        recyclerView.adapter = downloadItemAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)

        downloadItemAdapter.setOnClickListener { onItemClick(it) }
        downloadItemAdapter.onDeleteListener = { onDeleteClick(it) }
        downloadItemAdapter.onToggleListener = { onToggleClick(it) }
        downloadItemAdapter.onDownloadListener = { onDownloadClick(it) }
    }

    private fun onLocalData(identifiables: List<Identifiable>?) {
        executor.execute {
            // The sleep blocks the executor thread, not the main thread; the context is read after
            // the wait and may be null by then, in which case nothing is sent.
            Thread.sleep(UPDATE_DELAY)
            context?.let { StartupDownloadService.update(it) }
        }

        // Items count as active in every other status, so in-progress and finished downloads stay
        // listed.
        val isActive: (IDownloadable) -> Boolean = { it.status != IDownloadable.Status.FAILED && it.status != IDownloadable.Status.NOT_DOWNLOADED }

        // Downloadable items are kept only if active, a TvShow only if at least one episode is
        // active, and any other type is always kept. A null list leaves the adapter unchanged.
        identifiables?.filter { identifiable ->
            when (identifiable) {
                is IDownloadable -> isActive(identifiable)
                is TvShow -> identifiable.allEpisodes()
                    .filter { isActive(it) }
                    .ifNotEmpty() != null
                else -> true
            }
        }?.run(downloadItemAdapter::update)
    }

    /**
     * context!! throws if the fragment is detached when a row is clicked.
     */
    private fun onItemClick(identifiable: Identifiable) {
        when (identifiable) {
            is TvShow -> NavigationUtils.gotoDownloadedTvShow(context!!, identifiable)
            is Movie -> NavigationUtils.gotoMoviePlayer(context!!, identifiable)
            else -> {
                Timber.d("can't handle $identifiable")
            }
        }
    }

    private fun onDeleteClick(identifiable: Identifiable) {
        context?.also { context ->
            DialogUtils.Download.showConfirmDeleteDialog(context) {
                val actionType = StartupDownloadService.ActionType.DELETE
                when (identifiable) {
                    is Movie -> StartupDownloadService.enqueue(context, identifiable, actionType)
                    is TvShow -> {
                        // A TvShow gets one DELETE request per season index. Types other than
                        // Movie and TvShow are ignored.
                        identifiable.seasons.forEach { StartupDownloadService.enqueue(context, identifiable, it.index, null, actionType) }
                    }
                }
            }
        }
    }

    /**
     * Only movies can be toggled; the next status is derived from the movie's current status.
     */
    private fun onToggleClick(identifiable: Identifiable) {
        if (identifiable is Movie) {
            context?.also { context ->
                StartupDownloadService.enqueue(context, identifiable, StartupDownloadService.getToggledStatus(identifiable.status))
            }
        }
    }

    /**
     * Only movies are enqueued, using the service's default action.
     */
    private fun onDownloadClick(identifiable: Identifiable) {
        if (identifiable is Movie) {
            context?.let { StartupDownloadService.enqueue(it, identifiable) }
        }
    }
}
