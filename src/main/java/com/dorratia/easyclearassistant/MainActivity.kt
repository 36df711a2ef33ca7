/*
 * Hosts the app's main screen: a TabLayout above a ViewPager whose pages are supplied by
 * TabPagerAdapter. initTabs builds four tab views but adds only the first to the TabLayout, and
 * the adapter reports a single page, so the home page is the only one that can show. Two listeners
 * keep the tabs and pager in step: pager scrolls move the tab selection, and tab selection sets
 * the pager page and swaps each tab icon between its pressed and normal drawable. Back opens an
 * ExitPopup instead of closing, and onDestroy resets shared AppConfig values.
 */
package com.dorratia.easyclearassistant

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dorratia.easyclearassistant.base.BaseActivity
import com.dorratia.easyclearassistant.base.BaseApplication
import com.dorratia.easyclearassistant.config.AppConfig
import com.dorratia.easyclearassistant.fragment.HomeClearFragment
import com.dorratia.easyclearassistant.fragment.LoseWeightFragment
import com.dorratia.easyclearassistant.fragment.NewsFragment
import com.dorratia.easyclearassistant.fragment.VideoFragment
import com.dorratia.easyclearassistant.view.ExitPopup
import com.google.android.material.tabs.TabLayout

class MainActivity : BaseActivity(R.layout.activity_main) {

    private lateinit var barTabs: TabLayout

    /**
     * Resolved on first use, which is the first getDrawable call in initTabs.
     */
    private val resource by lazy { BaseApplication.instance.resources }
    /**
     * Set while the exit popup is open so that repeated Back presses do not open a second popup;
     * both popup callbacks clear it.
     */
    private var quitFlag = false
    /**
     * With this behavior only the page on screen is resumed; the other loaded pages stay at
     * STARTED.
     */
    private val pager by lazy { TabPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTabs()
    }

    /*初始化标签*/
    private fun initTabs() {
        // Must be assigned before any createTabView call, because that method inflates against
        // barTabs and the lateinit property would throw if read unset.
        barTabs = findViewById(R.id.main_tab_layout)
        barTabs.tabMode = TabLayout.MODE_FIXED
        val firstTab = barTabs.newTab()
        // The pressed icon is used here because the first tab added to an empty TabLayout becomes
        // the selected tab.
        val firstIcon = resource.getDrawable(R.drawable.nav_clean_pre)
        firstTab.setCustomView(createTabView(R.string.home_tab_name_first, firstIcon))
        barTabs.addTab(firstTab)
        // 以下标签只创建，未添加到TabLayout
        val secondTab = barTabs.newTab()
        val secondIcon = resource.getDrawable(R.drawable.nav_slim_nor)
        secondTab.setCustomView(createTabView(R.string.home_tab_name_second, secondIcon))
        val thirdTab = barTabs.newTab()
        val thirdIcon = resource.getDrawable(R.drawable.nav_video_nor)
        thirdTab.setCustomView(createTabView(R.string.home_tab_name_third, thirdIcon))
        val fourthTab = barTabs.newTab()
        val fourthIcon = resource.getDrawable(R.drawable.nav_new_pnor)
        fourthTab.setCustomView(createTabView(R.string.home_tab_name_forty, fourthIcon))
        val mainPager = findViewById<ViewPager>(R.id.main_view_pager)
        mainPager.adapter = pager
        // Keeps one page on each side of the current page loaded; with a single page this has no
        // extra effect.
        mainPager.offscreenPageLimit = 1

        // ViewPager与TabLayout绑定后，这时会有两个监听器，分别在ViewPager和TabLayout中。
        // TabLayout中的监听器负责让Tab标签和ViewPager联动
        mainPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(barTabs))
        barTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                //未选中的tab
                val iv = tab?.customView?.findViewById<ImageView>(R.id.home_tab_iv_icon)
                // Tab positions 0 to 3 map to their normal icons, and any other position falls
                // back to the first tab's icon.
                when (tab?.position) {
                    0 -> {
                        iv?.setImageResource(R.drawable.nav_clean_nor)
                    }
                    1 -> {
                        iv?.setImageResource(R.drawable.nav_slim_nor)
                    }
                    2 -> {
                        iv?.setImageResource(R.drawable.nav_video_nor)
                    }
                    3 -> {
                        iv?.setImageResource(R.drawable.nav_new_pnor)
                    }
                    else -> {
                        iv?.setImageResource(R.drawable.nav_clean_nor)
                    }
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // 将ViewPager切换到选中的tab
                findViewById<ViewPager>(R.id.main_view_pager).currentItem = tab!!.position
                //选中的tab
                val iv = tab.customView?.findViewById<ImageView>(R.id.home_tab_iv_icon)
                // Same position mapping as onTabUnselected, but with the pressed icons.
                when (tab.position) {
                    0 -> {
                        iv?.setImageResource(R.drawable.nav_clean_pre)
                    }
                    1 -> {
                        iv?.setImageResource(R.drawable.nav_slim_pre)
                    }
                    2 -> {
                        iv?.setImageResource(R.drawable.nav_video_pre)
                    }
                    3 -> {
                        iv?.setImageResource(R.drawable.nav_new_pre)
                    }
                    else -> {
                        iv?.setImageResource(R.drawable.nav_clean_pre)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

    }


    /*创建tab View*/
    private fun createTabView(nameRid: Int, drawable: Drawable) =
        (layoutInflater.inflate(R.layout.home_tab_item, barTabs, false) as RelativeLayout)
            .apply {
                // The view is inflated with barTabs as parent so layout params are generated, but
                // it is not attached; TabLayout attaches it through setCustomView.
                val iv = findViewById<ImageView>(R.id.home_tab_iv_icon)
                iv.setImageDrawable(drawable)
                findViewById<TextView>(R.id.home_tab_tv_tab).setText(nameRid)
            }

    private class TabPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {
        override fun getCount(): Int {
            // Because the count is 1, the pager only asks for position 0, which takes the else
            // branch in both getPageTitle and getItem.
            return 1
        }

        override fun getPageTitle(position: Int) = with(BaseApplication.instance.resources) {
            when (position) {

                1 -> getString(R.string.home_tab_name_second)


                2 -> getString(R.string.home_tab_name_third)


                3 -> getString(R.string.home_tab_name_forty)


                else -> getString(R.string.home_tab_name_first)

            }
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
         * position yet, so a new instance is built once per page.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {

                1 -> LoseWeightFragment()
                2 -> VideoFragment()

                3 -> NewsFragment()
                else -> HomeClearFragment()

            }
        }


    }

    override fun onDestroy() {
        // These AppConfig values are reset before super.onDestroy, so the next launch starts from
        // the same cache size and clean state.
        AppConfig.instance.apply {

            homeCacheSize = 100


            cleanOver = false

            cleanDeal = false

            scanCacheTime = 0

        }
        super.onDestroy()

    }

    /**
     * Back is consumed here; every other key is left to the system.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && !quitFlag) {
            val quitPopup = ExitPopup(this)
            // The flag is set before the popup is shown, so a Back press that arrives while it is
            // opening is still blocked.
            quitFlag = true
            quitPopup.show(findViewById<ConstraintLayout>(R.id.main_root_layout), this, object : ExitPopup.ExitListener {
                override fun onStay() {
                    quitFlag = false

                }

                override fun onExit() {
                    // The flag is cleared before finish so that the activity is never left with
                    // Back blocked.
                    quitFlag = false
                    finish()
                }

            })
        }
        // Every Back press returns true, including presses ignored while the popup is open; other
        // keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }
}
