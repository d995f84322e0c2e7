/*
 * Builds the settings screen by binding each control to a property of SettingsViewModel: the
 * control shows the stored value at setup, and its listener writes changes back. initViews reads
 * the lateinit viewModel, so initViewModels must have run first or the first access throws. The
 * user LiveData fills the info list, and the category LiveData opens a selection dialog whose
 * result goes back through saveCategories. Clearing the cache and logging out both move to the
 * login screen and finish the host activity.
 */
package io.norvaza.startupshow.ui.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.increment.Increment
import io.norvaza.opacityview.OpacityView
import io.norvaza.spinner.Spinner
import io.norvaza.core.utils.ColorTransparencyUtils
import io.norvaza.core.utils.TimeUtils
import io.norvaza.core.viewmodel.SettingsViewModel
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.User
import io.norvaza.data.entity.category.Category
import io.norvaza.data.enumes.AspectRatioType
import io.norvaza.data.enumes.PlayerType
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.adapter.UserInfoAdapter
import io.norvaza.startupshow.ui.fragment.base.AbsFragment
import io.norvaza.startupshow.utils.objects.BrandingUtils
import io.norvaza.startupshow.utils.objects.DialogUtils
import io.norvaza.startupshow.utils.objects.ImageUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils
import io.norvaza.startupshow.utils.objects.StorageUtils
import io.norvaza.toggleview.CheckItem
import io.norvaza.toggleview.CheckLineView


import java.util.TimeZone

class SettingsFragment : AbsFragment() {
    companion object {
        fun create() = SettingsFragment()
    }

    /**
     * Created with the fragment and refilled by onUser on each user emission.
     */
    private val infoAdapter = UserInfoAdapter()

    /**
     * Assigned only at the end of initViewModels; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SettingsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_settings, container, false)

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        with(ViewModelProviders.of(this, appViewModelFactory).get(SettingsViewModel::class.java)) {
            with(userLiveData) {
                // The label is needed because inside the inner with, this refers to the LiveData
                // and not to the fragment that acts as lifecycle owner.
                observe(this@SettingsFragment, Observer { onUser(it) })
            }

            with(getLiveTvCategoryLiveData()) {
                observe(this@SettingsFragment, Observer { onCategoriesUpdated(it) })
            }

            updateUser(true)
            // Assigned after the observers are registered; onUser does not read viewModel, and
            // onCategoriesUpdated reads it only inside the dialog callback.
            viewModel = this
        }
    }

    override fun initViews() {
        ImageUtils.loadIntoLogo(context!!, BrandingUtils.logoSmall, requireView().findViewById<ImageView>(R.id.logo_image))

        // getColor can return null; in that case the logout button and seek bar keep the tints
        // from the layout.
        with(BrandingUtils.getColor()) {
            if (this != null) {
                requireView().findViewById<View>(R.id.logout_button).backgroundTintList = ColorStateList.valueOf(this)

                requireView().findViewById<SeekBar>(R.id.subtitles_opacity_seekbar).progressDrawable.setTint(this)
                requireView().findViewById<SeekBar>(R.id.subtitles_opacity_seekbar).thumb.setTint(this)
            }
        }

        with(requireView().findViewById<Increment>(R.id.time_zone_increment)) {
            setValue(viewModel.timeZone)
            setIncrementCallback {
                viewModel.timeZone = it
                // Besides storing the value, this changes the process-wide default time zone, so
                // later date formatting that relies on the default uses the new zone at once.
                TimeZone.setDefault(TimeUtils.getTimeZone(it))
            }
        }

        with(requireView().findViewById<ImageView>(R.id.save_login_button)) {
            setButtonIconState(this, viewModel.saveLogin)
            setOnClickListener {
                // The icon is set from the negated value before the flip, so the icon and the
                // stored flag both end up showing the new state.
                setButtonIconState(this, !viewModel.saveLogin)
                viewModel.saveLogin = !viewModel.saveLogin
            }
        }

        with(requireView().findViewById<ImageView>(R.id.use_sdcard_button)) {
            setButtonIconState(this, viewModel.useSdCard)
            setOnClickListener {
                setButtonIconState(this, !viewModel.useSdCard)
                viewModel.useSdCard = !viewModel.useSdCard
            }
        }

        with(requireView().findViewById<ImageView>(R.id.origin_ratio_button)) {
            setButtonIconState(this, viewModel.aspectRatioType == AspectRatioType.ORIGIN)
            setOnClickListener {
                viewModel.aspectRatioType =
                    when (viewModel.aspectRatioType) {
                        AspectRatioType.AUTO -> AspectRatioType.ORIGIN
                        AspectRatioType.ORIGIN -> AspectRatioType.AUTO
                    }

                // Reads aspectRatioType after the setter, so the icon reflects the stored value.
                setButtonIconState(
                    this,
                    viewModel.aspectRatioType == AspectRatioType.ORIGIN
                )
            }
        }

        requireView().findViewById<View>(R.id.select_category_btn).setOnClickListener {
            // The result does not come back here: it arrives through the category LiveData
            // observer, which opens the dialog in onCategoriesUpdated.
            viewModel.loadCategories(true)
        }

        with(requireView().findViewById<CheckLineView>(R.id.live_tv_checker)) {
            setupPlayerCheckLine(
                this,
                viewModel.liveTvPlayerType
            ) { viewModel.liveTvPlayerType = it }
        }

        with(requireView().findViewById<CheckLineView>(R.id.vod_checker)) {
            setupPlayerCheckLine(
                this,
                viewModel.vodPlayerType
            ) { viewModel.vodPlayerType = it }
        }

        initSeekBar()

        /* Subtitles Language */ requireView().findViewById<Spinner>(R.id.language_spinner).apply {
        val array = resources.getStringArray(R.array.subtitles_languages).toList()
        data = array
        // getOrNull ignores any index outside the list instead of throwing.
        setOnItemSelectedListener { _, index ->
            data.getOrNull(index)?.let { viewModel.subtitlesLanguage = it }
        }
        // indexOf returns -1 when the stored language is not in the array; that selects nothing,
        // and the listener then leaves the stored language alone.
        selectedItem = data.indexOf(viewModel.subtitlesLanguage)
    }

        with(requireView().findViewById<Increment>(R.id.subtitles_font_size_increment)) {
            setValue(viewModel.subtitlesFontSize)
            setIncrementCallback { viewModel.subtitlesFontSize = it }
        }

        with(requireView().findViewById<Increment>(R.id.subtitles_position_increment)) {
            setValue(viewModel.subtitlesPosition)
            setIncrementCallback { viewModel.subtitlesPosition = it }
        }

        with(requireView().findViewById<View>(R.id.cache_button)) {
            setOnClickListener {
                // The link is read before clearCache, so the login screen gets the value as it was
                // before the cache was cleared.
                val m3uLink = viewModel.m3uLink
                viewModel.clearCache()
                gotoLogin(m3uLink)
            }
        }

        with(requireView().findViewById<View>(R.id.logout_button)) {
            setOnClickListener {
                viewModel.logout()
                // No link is passed, so the login screen receives null.
                gotoLogin()
            }
        }

        with(requireView().findViewById<RecyclerView>(R.id.recycler_view)) {
            layoutManager = LinearLayoutManager(context)
            adapter = infoAdapter
        }

        // isGone hides the row completely, layout space included, when no SD card is present.
        requireView().findViewById<View>(R.id.use_sdcard_layout).isGone = !StorageUtils.hasSdCard(context!!)
    }

    private fun gotoLogin(m3uLink: String? = null) {
        NavigationUtils.gotoLogin(context!!, m3uLink)
        // Finishing the activity keeps it from staying behind the login screen.
        activity?.finish()
    }

    private fun onUser(user: User) {
        val list = user.info.toMutableList()
        // The version row is added only while the fragment has a context; if it is detached, the
        // list shows only the user info.
        context?.apply { list.add(getString(R.string.settings_app_version) to "1.5.1") }
        infoAdapter.update(list)
    }

    private fun onCategoriesUpdated(categories: List<Category<LiveTv>>) {
        // Each emission opens a new dialog, and the categories chosen there are saved through the
        // view model.
        DialogUtils.Setting.showSelectCategoriesDialog(
            context!!,
            categories,
            { viewModel.saveCategories(it) })
    }

    fun setButtonIconState(imageView: ImageView, isChecked: Boolean) {
        // A checked state shows ic_my_list and an unchecked one shows ic_empty.
        val icon = if (isChecked) R.drawable.ic_my_list else R.drawable.ic_empty
        imageView.setImageResource(icon)
    }

    private fun initSeekBar() {
        val seekBar = requireView().findViewById<SeekBar>(R.id.subtitles_opacity_seekbar)

        // Previews the subtitles background with the selected opacity
        fun updateOpacity() {
            // Progress is read as a percentage, so a progress of 40 gives an opacity of 0.4F on
            // black.
            val opacity = seekBar.progress / 100F
            val color = ColorTransparencyUtils.setOpacity(Color.BLACK, opacity)
            requireView().findViewById<OpacityView>(R.id.opacity_view).foregroundColor = color
        }

        // The progress is set before the listener is attached, so this setup does not write back
        // to the view model; updateOpacity is called directly to draw the first preview.
        seekBar.progress = viewModel.subtitlesBgOpacity
        updateOpacity()

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                bar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Every progress change, whether from the user or from code, is stored at once, so
                // the preview and the saved value stay in step while dragging.
                viewModel.subtitlesBgOpacity = seekBar.progress
                updateOpacity()
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {}
            // Stores the final value again when the drag ends.
            override fun onStopTrackingTouch(bar: SeekBar?) {
                viewModel.subtitlesBgOpacity = seekBar.progress
                updateOpacity()
            }
        })
    }

    private fun setupPlayerCheckLine(
        view: CheckLineView,
        type: PlayerType = PlayerType.EXO,
        onSelect: (PlayerType) -> Unit
    ): Unit = with(view) {
        // Spacing and corner radius apply even when the item list below is not built.
        itemSpace = 10
        radius = 10F

        // With no context the items are never set, and the line stays empty.
        this@SettingsFragment.context?.apply {
            val textColor = ContextCompat.getColor(this, R.color.white)

            val textSize = resources.getDimension(R.dimen.text_normal)

            // The branding color takes precedence, and colorAccent is used only when branding
            // gives none.
            val selectedColor = BrandingUtils.getColor() ?: ContextCompat.getColor(this, R.color.colorAccent)

            val unselectedColor = ContextCompat.getColor(this, R.color.gray_xlight)

            val itemList = listOf(
                CheckItem(
                    getString(R.string.player_vlc),
                    textSize,
                    textColor,
                    selectedColor,
                    unselectedColor,
                ) { onSelect(PlayerType.VLC) },

                CheckItem(
                    getString(R.string.player_exo),
                    textSize,
                    textColor,
                    selectedColor,
                    unselectedColor
                ) { onSelect(PlayerType.EXO) },
            )

            // The index must match the item order above: VLC selects item 0, and any other type
            // selects EXO at item 1.
            setItemList(itemList, if (type == PlayerType.VLC) 0 else 1)
        }
    }
}
