/*
 * HomeFragment shows one of several content sections in a child container, under a header with a
 * logo, a section button, a subsection button and a cast button. Picking a section runs
 * updateFragment, which resets the subsection button and swaps the child fragment. The movie and
 * TV show children send their categories back through subsectionCallback, so a category dialog can
 * open a genre grid. My list uses its own dialog through onMyListFragment. The chosen section is
 * saved to and restored from the state bundle, and the cast button's visibility follows the cast
 * manager's session callbacks while the fragment is resumed.
 */
package io.norvaza.startupshow.ui.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.utils.isTrue
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.TvShow
import io.norvaza.data.entity.category.Category
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.fragment.base.AbsFragment
import io.norvaza.startupshow.ui.fragment.base.AbsRefreshableFragment
import io.norvaza.startupshow.ui.fragment.home.category.LiveTvFragment
import io.norvaza.startupshow.ui.fragment.home.category.TvGuideFragment
import io.norvaza.startupshow.ui.fragment.home.favorite.AllFavoriteFragment
import io.norvaza.startupshow.ui.fragment.home.favorite.MovieFavoriteFragment
import io.norvaza.startupshow.ui.fragment.home.favorite.TvShowFavoriteEpisodesFragment
import io.norvaza.startupshow.ui.fragment.home.favorite.TvShowFavoriteFragment
import io.norvaza.startupshow.ui.fragment.home.grid.MovieGridFragment
import io.norvaza.startupshow.ui.fragment.home.grid.TvShowGridFragment
import io.norvaza.startupshow.ui.fragment.home.section.MoviesFragment
import io.norvaza.startupshow.ui.fragment.home.section.TvShowsFragment
import io.norvaza.startupshow.ui.widget.SideIconText
import io.norvaza.startupshow.utils.manager.CastPlayerManager
import io.norvaza.startupshow.utils.objects.BrandingUtils
import io.norvaza.startupshow.utils.objects.DialogUtils
import io.norvaza.startupshow.utils.objects.ImageUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils
import timber.log.Timber

class HomeFragment : AbsFragment() {

    /**
     * Lazy, so it is resolved on first use. If no context is attached at that moment it stays
     * null, which is why every use is null-safe.
     */
    protected val castPlayerManager: CastPlayerManager? by lazy {
        context?.let { CastPlayerManager.getInstance(it) }
    }

    /**
     * Set by create before the fragment is attached, overwritten at the end of each
     * updateFragment, and saved under TYPE_ID.
     */
    var mainSection: Type? = null
    /**
     * The subsection button's listener calls whatever this holds at click time. A child fragment
     * can therefore arm the button later, without the listener being bound again.
     */
    private var subsectionCallback: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
    }

    override fun initViews() {
        ImageUtils.loadIntoLogo(context!!, BrandingUtils.logoSmall, requireView().findViewById<ImageView>(R.id.logo))
        // With a null section, nothing is placed in the child container here.
        mainSection?.let { updateFragment(it) }
        requireView().findViewById<SideIconText>(R.id.section_button).setOnClickListener {
            DialogUtils.Home.showHomeTypeDialog(context!!) { type ->
                updateFragment(type)
            }
        }
        requireView().findViewById<FrameLayout>(R.id.cast_button).setOnClickListener {
            NavigationUtils.gotoCastPlayer(context!!)
        }
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<FrameLayout>(R.id.cast_button).isVisible = castPlayerManager?.isCasting().isTrue()
        // These callbacks use view?. because they can fire when the view is already gone.
        castPlayerManager?.setSessionListener(object : SessionAvailabilityListener {
            override fun onCastSessionAvailable() {
                view?.findViewById<FrameLayout>(R.id.cast_button)?.isVisible = true
            }

            override fun onCastSessionUnavailable() {
                view?.findViewById<FrameLayout>(R.id.cast_button)?.isVisible = false
            }
        })
    }

    /**
     * The listener set in onResume is dropped again, so the shared cast manager keeps no paused
     * or destroyed fragment; onResume reads the state afresh.
     */
    override fun onPause() {
        super.onPause()
        castPlayerManager?.setSessionListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        with(outState) {
            // Kotlin enums are Serializable, so a Type fits into the bundle. A null section is
            // stored as null and ignored on restore.
            putSerializable(TYPE_ID, mainSection)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        (savedInstanceState?.getSerializable(TYPE_ID) as? Type)?.let { updateFragment(it) }
    }

    private fun updateFragment(type: Type) {
        // requireView and getString need an attached fragment. Calls from dialogs that finish
        // after detach are dropped here.
        if (!(isAdded)) {
            return;
        }
        requireView().findViewById<SideIconText>(R.id.section_button).setText(getString(type.titleResId))
        requireView().findViewById<SideIconText>(R.id.subsection_button).setText(getString(R.string.category_all_genres))
        // Until the new section delivers its categories, the button does nothing.
        subsectionCallback = {}
        requireView().findViewById<SideIconText>(R.id.subsection_button).setOnClickListener {
            subsectionCallback()
        }
        // Only movies, TV shows and my list have subsections. The other sections hide the button.
        requireView().findViewById<SideIconText>(R.id.subsection_button).isVisible = when (type) {
            Type.MOVIE, Type.TVSHOW, Type.MYLIST -> true
            else -> false
        }

        when (type) {
            // The child fragment passes its category list. Each delivery replaces the callback, so
            // the dialog always shows the newest list.
            Type.MOVIE -> replaceFragment(MoviesFragment.create { data: List<Category<Movie>> ->
                subsectionCallback = { updateCategoriesDialog(Type.MOVIE, data) }
            })
            Type.TVSHOW -> replaceFragment(TvShowsFragment.create { data: List<Category<TvShow>> ->
                subsectionCallback = { updateCategoriesDialog(Type.TVSHOW, data) }
            })
            Type.LIVETV -> replaceFragment(LiveTvFragment.create())
            Type.TVGUIDE -> replaceFragment(TvGuideFragment.create())
            // My list starts at the first MyListType constant. onMyListFragment then overwrites
            // the subsection text and listener set above, so subsectionCallback is not used for
            // this section.
            Type.MYLIST -> onMyListFragment(MyListType.values().first())
        }

        mainSection = type
    }

    private fun <T : Identifiable> updateCategoriesDialog(type: Type, data: List<Category<T>>) {
        val list = data.map { it.name }.toMutableList()
        // Index 0 is the all-genres entry, so a dialog index i above 0 maps to data[i - 1]. For
        // example, data [Action, Drama] gives list [all genres, Action, Drama], and picking 2
        // opens data[1], Drama.
        list.add(0, getString(R.string.category_all_genres))
        DialogUtils.Home.showHomeCategoriesDialog(context!!, list) { selectedItem ->
            requireView().findViewById<SideIconText>(R.id.subsection_button).setText(list[selectedItem])
            if (selectedItem == 0) {
                // Rerunning updateFragment recreates the whole section fragment and resets the
                // subsection text and callback.
                updateFragment(type)
            } else {
                when (type) {
                    // The cast is unchecked because of erasure, so callers must pair Type.MOVIE
                    // with movie categories and Type.TVSHOW with TV show categories.
                    Type.MOVIE -> replaceFragment(MovieGridFragment.create(data[selectedItem - 1] as Category<Movie>))
                    Type.TVSHOW -> replaceFragment(TvShowGridFragment.create(data[selectedItem - 1] as Category<TvShow>))
                    else -> Timber.e("can't show grid for $type")
                }
            }
        }
    }

    /**
     * Each pick in the dialog calls this again, which rebinds the listener and swaps the child.
     * mainSection stays MYLIST.
     */
    private fun onMyListFragment(type: MyListType) {
        requireView().findViewById<SideIconText>(R.id.subsection_button).setText(getString(type.titleResId))
        requireView().findViewById<SideIconText>(R.id.subsection_button).setOnClickListener {
            DialogUtils.Home.showMyListTypeDialog(context!!) { selectedType ->
                onMyListFragment(selectedType)
            }
        }

        // The when is exhaustive over MyListType, so adding a constant forces a new branch here.
        val fragment: AbsRefreshableFragment = when (type) {
            MyListType.ALL_MY_LIST -> AllFavoriteFragment.create()
            MyListType.MOVIE -> MovieFavoriteFragment.create()
            MyListType.TVSHOW -> TvShowFavoriteFragment.create()
            MyListType.LAST_EPISODES -> TvShowFavoriteEpisodesFragment.create()
            MyListType.LIVETV -> LiveTvFragment.create(LiveTvFragment.Type.FAVORITE)
            MyListType.TVGUIDE -> TvGuideFragment.create(TvGuideFragment.Type.FAVORITE)
        }
        replaceFragment(fragment)
    }

    private fun replaceFragment(fragment: Fragment) {
        // replace removes whatever the container holds. commit runs the transaction later, not
        // immediately.
        childFragmentManager.beginTransaction().replace(R.id.home_fragment_container, fragment).commit()
    }

    companion object {
        private const val TYPE_ID = "TYPE_ID"

        /**
         * The section is stored on the new instance and applied once initViews runs.
         */
        fun create(defaultSection: Type = Type.MOVIE) = HomeFragment().apply {
            mainSection = defaultSection
        }
    }

    enum class Type(val titleResId: Int) {
        MOVIE(R.string.movie),
        TVSHOW(R.string.tv_show),
        LIVETV(R.string.live_tv),
        TVGUIDE(R.string.tv_guide),
        MYLIST(R.string.my_list)
    }

    /**
     * The declaration order matters, because the first constant is the default view for my list.
     */
    enum class MyListType(val titleResId: Int) {
        ALL_MY_LIST(R.string.my_list_all),
        MOVIE(R.string.my_list_movies),
        TVSHOW(R.string.my_list_tvshows),
        LAST_EPISODES(R.string.my_list_last_episodes),
        LIVETV(R.string.my_list_livetv),
        TVGUIDE(R.string.my_list_tvguide),
    }
}
