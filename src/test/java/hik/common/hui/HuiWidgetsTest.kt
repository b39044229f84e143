package hik.common.hui

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsabex.hui.actionsheetview.GridItemData
import com.dalsabex.hui.actionsheetview.gridDialog.GridDialog
import hik.common.hui.button.HUIIconButton
import hik.common.hui.button.widget.HUIFloatingButton
import hik.common.hui.input.HUIInputExtend
import hik.common.hui.input.HUIInputLongText
import hik.common.hui.navbar.HUINavBar
import hik.common.hui.popover.adapter.HChoiceAdapter
import hik.common.hui.popover.base.HUIBaseAdapter
import hik.common.hui.popover.base.PopoverStyle
import hik.common.hui.popover.factory.ListPopoverFactory
import hik.common.hui.popover.item.PopoverItem
import hik.common.hui.popover.list.VerticalListStyle
import hik.common.hui.popover.view.PopoverPopup
import hik.common.hui.searchbar.HUISearchBar
import hik.common.hui.segmentedcontrol.HUISegmentedControl
import hik.common.hui.slider.HUISlider
import hik.common.hui.tag.HUITag
import hik.common.hui.tag.common.TagSize
import hik.common.hui.tag.listener.TagSelectListener
import hik.isee.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The library's controls, built from attributes as a layout gives them, answer taps through their listeners. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HuiWidgetsTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }

    private fun attrs(vararg pairs: Pair<Int, String>) =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

    private fun <T : View> show(view: T): T {
        activity.setContentView(FrameLayout(activity).apply { addView(view, ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT)) })
        ShadowLooper.idleMainLooper()
        return view
    }

    private fun drag(view: View, fromX: Float, toX: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to fromX, MotionEvent.ACTION_MOVE to toX, MotionEvent.ACTION_UP to toX)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
    }

    @Test
    fun navBarRegionsAnswerTaps() {
        val bar = show(HUINavBar(activity, attrs(R.attr.hui_navbar_midTitle to "Devices", R.attr.hui_navbar_rightText to "Save",
            R.attr.hui_navbar_rightTextImageVisiable to "true", R.attr.hui_navbar_rightTextImageSrc to "@mipmap/hui_navbar_action")))
        val clicked = mutableListOf<View>()
        bar.setOnClickListener { clicked += it }
        assertEquals("Devices", bar.middleRegion.titleView.text.toString())
        assertEquals("Save", bar.rightRegion.textView.text.toString())
        bar.leftRegion.backView.performClick()
        bar.rightRegion.actionView.performClick()
        bar.rightRegion.textImageView.performClick()
        assertEquals(listOf<View>(bar.leftRegion.leftIconButton, bar.rightRegion.leftTextButton, bar.rightRegion.rightIconButton), clicked)
        bar.middleRegion.setTitle("Doors")
        assertEquals("Doors", bar.middleRegion.textView.text.toString())
    }

    @Test
    fun sliderReportsDraggedValueThenRelease() {
        val slider = show(HUISlider(activity, attrs(R.attr.hui_slider_max to "100")))
        val seen = mutableListOf<String>()
        // The library reports the value through onStopTouch while dragging, and the release through onStartTouch.
        slider.setOnProcessListener(object : HUISlider.OnProcessListener {
            override fun onProcess(s: HUISlider, offset: Int) {}
            override fun onStartTouch(s: HUISlider) { seen += "released" }
            override fun onStopTouch(s: HUISlider, process: Int) { seen += "value $process" }
        })
        val core = slider.sliderCore
        drag(core, 0f, core.width * 0.5f, core.thumbs.top + 5f)
        assertEquals("released", seen.last())
        val value = seen[seen.size - 2].removePrefix("value ").toInt()
        assertTrue("$seen", value in 45..55)
    }

    @Test
    fun longTextLetsThePageScrollAtItsBottom() {
        val allowed = mutableListOf<Boolean>()
        val page = object : FrameLayout(activity) {
            override fun requestDisallowInterceptTouchEvent(disallow: Boolean) { allowed += !disallow }
        }
        val input = HUIInputLongText(activity, null).apply { setText((1..40).joinToString("\n") { "Line $it" }) }
        page.addView(input, ViewGroup.LayoutParams(1080, 300))
        activity.setContentView(page)
        ShadowLooper.idleMainLooper()
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 250f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to -5000f)) {
            input.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        assertTrue("${input.scrollY}", input.scrollY > 0)
        assertEquals(true, allowed.last())
    }

    @Test
    fun inputClearsItsText() {
        val input = show(HUIInputExtend(activity, attrs(R.attr.hui_input_left_text to "Name", R.attr.hui_input_text_hint to "Device name")))
        input.editText.requestFocus()
        input.editText.setText("Gate")
        val clear = input.findViewById<View>(R.id.hui_extend_edittext_clear_ic)!!
        assertEquals(View.VISIBLE, clear.visibility)
        clear.performClick()
        assertEquals("", input.editText.text.toString())
    }

    @Test
    fun tagAndSegmentsReportSelection() {
        val tag = show(HUITag(activity, attrs(R.attr.hui_tag_type to "selectable")))
        tag.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888)))
        var selected: Boolean? = null
        tag.setOnSelectChangeListener(TagSelectListener { _, isSelected -> selected = isSelected })
        tag.performClick()
        assertEquals(true, selected)

        val segments = show(HUISegmentedControl(activity, attrs(R.attr.hui_segmentedcontrol_text_content to "Day,Week,Month")))
        var picked = -1
        segments.setOnSelectListener { _, pos -> picked = pos }
        segments.getChildAt(2).performClick()
        assertEquals(2, picked)
        assertEquals(2, segments.selectPos)
    }

    @Test
    fun tagWithoutSizeKeepsItsHeightWhenSetToNormal() {
        // A tag without a size attribute reports NORMAL, so setting NORMAL leaves its height as it is.
        val tag = show(HUITag(activity, attrs(R.attr.hui_tag_type to "normal")).apply { text = "Online" })
        tag.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888)))
        ShadowLooper.idleMainLooper()
        val height = tag.height
        assertEquals(TagSize.NORMAL, tag.labelSize)
        tag.setLabelSize(TagSize.NORMAL)
        ShadowLooper.idleMainLooper()
        assertEquals(TagSize.NORMAL, tag.labelSize)
        assertEquals(height, tag.height)
    }

    @Test
    fun popoverListReportsTappedItem() {
        val anchor = show(TextView(activity).apply { text = "More" })
        val items = listOf("Help", "Notifications").map { PopoverItem().apply { text = it } }
        var tapped = -1
        val popup = ListPopoverFactory.createDefaultPopover(activity, anchor, android.view.Gravity.BOTTOM, 300, 200, items,
            HUIBaseAdapter.OnItemClickListener<PopoverItem> { _, index -> tapped = index }, null)
        assertTrue(popup.isShowing)
        val list = popup.contentView.findViewById<RecyclerView>(R.id.recyclerView)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 300, list.measuredHeight)
        assertEquals("Notifications", list.getChildAt(1).findViewById<TextView>(R.id.text_content)!!.text.toString())
        list.getChildAt(1).performClick()
        assertEquals(1, tapped)
    }

    @Test
    fun buttonsSizeAndRecolour() {
        // Icon left of the text: the wrap-content height is the taller of icon and text, plus padding.
        val icon = HUIIconButton(activity, attrs(R.attr.hui_button_textAlign to "3", R.attr.hui_button_iconHeight to "100px", R.attr.hui_button_iconWidth to "100px"))
        icon.text = "Snapshot"
        icon.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        assertEquals(100 + icon.paddingTop + icon.paddingBottom, icon.measuredHeight)

        // A primary colour set at runtime becomes the normal fill, the pressed fill 90% of it.
        val fab = show(HUIFloatingButton(activity, null))
        fab.setPrimaryColor(0xFF2080F0.toInt())
        assertEquals(0xFF2080F0.toInt(), (fab.background.current as android.graphics.drawable.GradientDrawable).color!!.defaultColor)
        fab.isPressed = true
        assertEquals(android.graphics.Color.rgb(0x1C, 0x73, 0xD8), (fab.background.current as android.graphics.drawable.GradientDrawable).color!!.defaultColor)
    }

    /** Records the texts drawn and the colour each is drawn in. */
    private class TextCanvas : android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 400, android.graphics.Bitmap.Config.ARGB_8888)) {
        val texts = mutableMapOf<String, Int>()
        override fun drawText(text: String, x: Float, y: Float, paint: android.graphics.Paint) { texts[text] = paint.color }
        override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: android.graphics.Paint) { texts[text.substring(start, end)] = paint.color }
        override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: android.graphics.Paint) { texts[text.substring(start, end)] = paint.color }
        override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: android.graphics.Paint) { texts[String(text, index, count)] = paint.color }
        override fun drawTextRun(text: CharSequence, start: Int, end: Int, cs: Int, ce: Int, x: Float, y: Float, rtl: Boolean, paint: android.graphics.Paint) { texts[text.substring(start, end)] = paint.color }
        override fun drawTextRun(text: CharArray, index: Int, count: Int, ci: Int, cc: Int, x: Float, y: Float, rtl: Boolean, paint: android.graphics.Paint) { texts[String(text, index, count)] = paint.color }
    }

    @Test
    fun iconButtonsDrawTheirText() {
        // Without an icon the label is drawn as a plain button's.
        val plain = show(hik.common.hui.button.widget.HUIIconButton(activity, null).apply { text = "Save" })
        val drawn = TextCanvas().also { plain.draw(it) }.texts.keys
        assertTrue("$drawn", drawn.any { it.equals("Save", ignoreCase = true) })

        // An icon set after the first layout: the text is drawn beside it, in the colour set later.
        val icon = show(HUIIconButton(activity, attrs(R.attr.hui_button_textAlign to "3", R.attr.hui_button_iconHeight to "40px", R.attr.hui_button_iconWidth to "40px")))
        icon.text = "Snapshot"
        ShadowLooper.idleMainLooper()
        icon.setIcon(android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888))
        ShadowLooper.idleMainLooper()
        icon.setPrimaryTextColor(android.graphics.Color.RED)
        assertEquals(mapOf("Snapshot" to android.graphics.Color.RED), TextCanvas().also { icon.draw(it) }.texts)
    }

    @Test
    fun popoverBesideAnchorPointsItsArrowAtIt() {
        val anchor = show(TextView(activity).apply { text = "More" })
        val style = PopoverStyle(activity).apply { padding = 40; cornerRadius = 0f }
        val popup = PopoverPopup.Builder(activity).setContentView(TextView(activity).apply { text = "Help" }).setStyle(style).setSize(300, 200).build()
        popup.show(anchor, android.view.Gravity.LEFT)
        val frame = popup.contentView
        frame.measure(View.MeasureSpec.makeMeasureSpec(380, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY))
        frame.layout(0, 0, 380, 280)
        val outline = android.graphics.RectF()
        frame.draw(object : android.graphics.Canvas(android.graphics.Bitmap.createBitmap(380, 280, android.graphics.Bitmap.Config.ARGB_8888)) {
            override fun drawPath(path: android.graphics.Path, paint: android.graphics.Paint) = path.computeBounds(outline, true)
        })
        // The popover left of the anchor has its arrow on its right edge, past the box.
        assertTrue("$outline", outline.right > 380 - 40)
    }

    @Test
    fun horizontalChoiceListBindsTextAndIconRows() {
        val adapter = HChoiceAdapter(activity, VerticalListStyle(activity))
        adapter.setItems(listOf(PopoverItem().apply { text = "Help" }, PopoverItem().apply { text = "Share"; icon = R.mipmap.hui_navbar_action }), HUIBaseAdapter.DEFAULT_VIEW_TYPE)
        val list = show(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false); this.adapter = adapter })
        assertEquals(listOf("Help", "Share"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_content)!!.text.toString() })
    }

    @Test
    fun gridDialogSplitsItemsAcrossPages() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val items = ArrayList((1..10).map { GridItemData(R.mipmap.hui_navbar_action, "Item $it") })
        val dialog = GridDialog().apply { arguments = android.os.Bundle().apply { putSerializable("dataBeans", items) } }
        dialog.show(host.supportFragmentManager, "grid")
        ShadowLooper.idleMainLooper()
        val pager = dialog.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.grid_viewpager)!!
        val pages = (0 until pager.adapter!!.count).map { i ->
            @Suppress("UNCHECKED_CAST")
            ((pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(i).requireArguments().getSerializable("dataBeans") as ArrayList<GridItemData>).map { it.title }
        }
        assertEquals(listOf((1..8).map { "Item $it" }, listOf("Item 9", "Item 10")), pages)
    }

    @Test
    fun searchBarSearchKeyReachesSearchListener() {
        val bar = show(HUISearchBar(activity))
        var searched: String? = null
        bar.setOnSearchListener { s, _ -> searched = s }
        bar.editText.setText("Gate")
        bar.editText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertEquals("Gate", searched)
    }
}
