/*
 * Shows a scrollable TV guide table of channels and their programs, either for all categories
 * picked from a spinner or for the user's favorites. Categories arrive from TvGuideViewModel into
 * onCategories, which fills the spinner and starts loading for the selected category. Section
 * requests go through tryLoadSection to the view model, and the channel lists it sends back go
 * through onLiveTvList into the adapter and table. Horizontal scrolling asks for later sections,
 * while sectionLoaded keeps each section from being requested twice until it is reset.
 * initViewModels must run before refresh or any spinner or scroll callback, because viewModel is
 * lateinit.
 */
package io.norvaza.startupshow.ui.fragment.home.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.utils.CheckedList
import io.norvaza.core.utils.MergeUtils
import io.norvaza.core.viewmodel.TvGuideViewModel
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.category.Category
import io.norvaza.spinner.Spinner
import io.norvaza.startupshow.R
import io.norvaza.startupshow.background.FavoriteService
import io.norvaza.startupshow.ui.adapter.TvGuideAdapter
import io.norvaza.startupshow.ui.fragment.base.AbsRefreshableFragment
import io.norvaza.startupshow.ui.widget.TvGuideMetadataView
import io.norvaza.startupshow.utils.objects.DialogUtils
import io.norvaza.tablerecyclerview.TableRecyclerView

class TvGuideFragment : AbsRefreshableFragment() {

    companion object {
        /**
         * Passed as the delay argument of every updateLiveTv call: 60000 * 10 = 600000.
         */
        private const val CALL_DELAY: Long = 60000 * 10

        private const val TYPE_ID = "TYPE_ID"

        fun create(type: Type = Type.ALL) : TvGuideFragment {
            val fragment = TvGuideFragment()
            fragment.arguments = Bundle().apply { putSerializable(TYPE_ID, type) }
            return fragment
        }
    }

    enum class Type {
        ALL,
        FAVORITE
    }

    /**
     * Null until the first categories arrive; refresh uses that null to choose between fetching
     * categories and reloading a section.
     */
    private var categories: List<Category<LiveTv>>? = null
    private val tvGuideAdapter: TvGuideAdapter by lazy { TvGuideAdapter() }
    private lateinit var viewModel: TvGuideViewModel
    // Kept in the arguments, so a fragment the system re-creates keeps its type.
    private val type get() = arguments?.getSerializable(TYPE_ID) as? Type ?: Type.ALL
    /**
     * Holds the section indices already requested for the current category; cleared whenever the
     * category list, the category or a refresh starts loading again.
     */
    private val sectionLoaded = CheckedList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tv_guide, container, false)
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        val tvGuideViewModel: TvGuideViewModel = ViewModelProviders.of(
            this,
            appViewModelFactory
        )[TvGuideViewModel::class.java]

        // Both observers use the fragment itself as lifecycle owner.
        tvGuideViewModel.categoriesLiveData.observe(this, Observer (this::onCategories))
        tvGuideViewModel.liveTvLiveData.observe(this, Observer (this::onLiveTvList))

        viewModel = tvGuideViewModel
    }

    override fun initViews() {
        requireView().findViewById<TvGuideMetadataView>(R.id.tv_guide_metadata).visibility = View.GONE
        // For FAVORITE the spinner stays hidden, so its selectedItem is never changed by the user.
        requireView().findViewById<Spinner>(R.id.spinner).visibility = when (type) {
            Type.ALL -> View.VISIBLE
            Type.FAVORITE -> View.GONE
        }

        requireView().findViewById<Spinner>(R.id.spinner).setOnItemSelectedListener { _, index ->
            loadFirstSection(index)
        }

        val tableRecyclerView = requireView().findViewById<TableRecyclerView>(R.id.table_recycler_view)
        tableRecyclerView.setHeaderAdapter(tvGuideAdapter, tvGuideAdapter)
        tableRecyclerView.setItemAdapter(tvGuideAdapter, tvGuideAdapter)

        // Fires on every scroll with the current column; repeated calls inside an already
        // requested section end early in tryLoadSection. The row is not used.
        tableRecyclerView.setTotalScrollListener { col, row ->
            tryLoadSection(col, requireView().findViewById<Spinner>(R.id.spinner).selectedItem)
        }

        tvGuideAdapter.onProgramSelected = this::onProgramSelected
        tvGuideAdapter.onLiveTvLongClick = this::onLiveTvLongClick
    }

    private fun onCategories(data: List<Category<LiveTv>>) {
        this.categories = data

        sectionLoaded.reset()

        requireView().findViewById<Spinner>(R.id.spinner).also { spinner ->
            spinner.data = data.map { it.name }
            // Keeps the previous selection only if it still fits the new list: with 3 selected and
            // 2 categories it falls back to 0.
            spinner.selectedItem = if (spinner.selectedItem > 0 && spinner.selectedItem < data.size) {
                spinner.selectedItem
            } else {
                0
            }
        }

        loadFirstSection(requireView().findViewById<Spinner>(R.id.spinner).selectedItem)
    }

    private fun onLiveTvList(listData: List<LiveTv>) {
        // An empty result leaves the table as it is; only FAVORITE shows the empty-favorites
        // dialog, and context!! throws if the fragment is detached.
        if (listData.isEmpty()) {
            when (type) {
                Type.FAVORITE -> {
                    DialogUtils.Favorite.showEmptyFavoriteDialog(context!!)
                }
                else -> {}
            }

            return
        }

        // Combines what the table already shows with the new list, so each later section builds on
        // the rows already loaded.
        val list = MergeUtils.mergeLiveTvList(tvGuideAdapter.data, listData)

        tvGuideAdapter.update(list)
        requireView().findViewById<TableRecyclerView>(R.id.table_recycler_view).updateData()
    }

    private fun tryLoadSection(currentCol: Int, categoryIndex: Int) {
        // Each section covers 10000 units of horizontal scroll, shifted by 1000
        val sectionIndex = (currentCol + TvGuideAdapter.ONE_HOUR_PIXEL_DISTANCE) / TvGuideAdapter.TEN_HOURS_PIXEL_DISTANCE

        if (sectionLoaded.isChecked(sectionIndex)) {
            return
        }

        // Marked before the category lookup, so a section whose category is missing stays marked
        // and is not retried until the next reset.
        sectionLoaded.setChecked(sectionIndex, true)

        val category = categories?.getOrNull(categoryIndex) ?: return

        viewModel.updateLiveTv(category, sectionIndex, CALL_DELAY)
    }

    private fun loadFirstSection(index: Int) {
        requireView().findViewById<TvGuideMetadataView>(R.id.tv_guide_metadata).visibility = View.GONE

        // Empties the table before the request, so rows from the previous category are not merged
        // into the new one.
        tvGuideAdapter.update(listOf())
        requireView().findViewById<TableRecyclerView>(R.id.table_recycler_view).updateTable()

        sectionLoaded.reset()
        tryLoadSection(0, index)
    }

    override fun refresh() {
        when (type) {
            Type.ALL -> {
                // With no categories yet, fetching them leads to onCategories, which loads the
                // first section itself.
                if (categories == null) {
                    viewModel.updateCategories(true)
                } else {
                    sectionLoaded.reset()
                    // Here the table is not cleared, so the reloaded section is merged into the
                    // rows already shown.
                    tryLoadSection(0, requireView().findViewById<Spinner>(R.id.spinner).selectedItem)
                }
            }

            Type.FAVORITE -> {
                // Favorites are cleared first and then fetched again, and the callback does
                // nothing.
                tvGuideAdapter.update(listOf())
                requireView().findViewById<TableRecyclerView>(R.id.table_recycler_view).updateTable()
                viewModel.updateFavorite(true) {}
            }
        }
    }

    private fun onProgramSelected(liveTv: LiveTv, program: LiveTv.Program) {
        // The panel is shown on selection and hidden again by loadFirstSection.
        requireView().findViewById<TvGuideMetadataView>(R.id.tv_guide_metadata).visibility = View.VISIBLE
        requireView().findViewById<TvGuideMetadataView>(R.id.tv_guide_metadata).onProgramSelected(liveTv, program)
    }

    private fun onLiveTvLongClick(liveTv: LiveTv) {
        // A long press on a channel toggles its favorite state; context!! throws if the fragment
        // is detached.
        FavoriteService.toggleFavorite(context!!, liveTv)
    }

}
