package com.jude.easyrecyclerview

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The door list's paging: reaching the "load more" row asks once for the next page; after stopMore no row asks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EasyRecyclerViewTest {
    @Test
    fun moreRowAsksOncePerPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = EasyRecyclerView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(list, 400, 2000) })
        var asked = 0
        val adapter = object : RecyclerArrayAdapter<String>(activity) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : BaseViewHolder<String>(parent, android.R.layout.simple_list_item_1) {
                    override fun setData(data: String?) { (itemView as TextView).text = data }
                }
        }
        adapter.setMore(android.R.layout.simple_list_item_1, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() { asked++ }
            override fun onMoreClick() {}
        })
        list.setLayoutManager(LinearLayoutManager(activity))
        list.setAdapterWithProgress(adapter)
        adapter.addAll(listOf("Gate", "Lobby"))
        ShadowLooper.idleMainLooper()
        assertEquals(3, list.recyclerView.childCount)
        assertEquals(1, asked)
        adapter.addAll(listOf("Garage"))
        ShadowLooper.idleMainLooper()
        assertEquals(2, asked)
        adapter.stopMore()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Gate", "Lobby", "Garage"), adapter.allData)
        assertEquals(3, list.recyclerView.childCount)
        assertEquals(2, asked)
    }
}
