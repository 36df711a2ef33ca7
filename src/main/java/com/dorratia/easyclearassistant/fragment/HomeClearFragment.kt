/*
 * Home cleaning screen that routes taps on its tiles to feature activities, shows a day counter
 * with one coloured character, and runs a short timed scan behind the clean button. The button
 * alternates between two branches through the shared AppConfig.instance flags: with cleanDeal
 * false, a tap opens SubActivityLottieClean, sets cleanDeal true and stamps scanCacheTime. With
 * cleanDeal true, a tap runs the scan, whose result depends on that timestamp. onResume shows the
 * done state whenever cleanOver is set. Three tiles go through a storage-permission check whose
 * request code is matched again in onRequestPermissionsResult.
 */
package com.dorratia.easyclearassistant.fragment

import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.dorratia.easyclearassistant.R
import com.dorratia.easyclearassistant.activity.ClearVideoActivity
import com.dorratia.easyclearassistant.activity.ClearWechatActivity
import com.dorratia.easyclearassistant.activity.OptimizeNetActivity
import com.dorratia.easyclearassistant.activity.SneakShotActivity
import com.dorratia.easyclearassistant.activity.SoftwareManagerActivity
import com.dorratia.easyclearassistant.activity.SpeedPhoneActivity
import com.dorratia.easyclearassistant.activity.TemperateActivity
import com.dorratia.easyclearassistant.base.BaseActivity
import com.dorratia.easyclearassistant.base.BaseApplication
import com.dorratia.easyclearassistant.base.BaseFragment
import com.dorratia.easyclearassistant.config.AppConfig
import com.dorratia.easyclearassistant.subactivity.SubActivityLottieClean
import com.dorratia.easyclearassistant.subactivity.SubActivitySetting
import com.dorratia.easyclearassistant.utils.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The layout id defaults to the home clear layout and is passed straight to BaseFragment.
 */
class HomeClearFragment(layoutId: Int = R.layout.home_frag_clear_layout) : BaseFragment(layoutId),
    View.OnClickListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the view exists for the findViewById calls, which all use !! and
        // throw if the view is absent.
        initClickListener()
        context?.let {
            // Request code 0 matches no branch in onRequestPermissionsResult, so granting here
            // opens nothing.
            checkStoragePermission(it, 0) { }
        }
    }

    override fun onResume() {
        super.onResume()
        // showCleanDone clears cleanOver, so the done state is shown once per time the flag is
        // set.
        if (AppConfig.instance.cleanOver) {
            showCleanDone()
        }

        val intervalDay: String = "已为您守护${DateUtils.INSTANCE.getDaysSinceFirstLaunch()}天"
        view?.findViewById<TextView>(R.id.frag_clear_protect)!!.text =
            intervalDay
        // Must follow the text assignment, because highlightProtectDays reads the text back from
        // the view.
        highlightProtectDays()
    }


    /**
     * 点击事件
     */
    override fun onClick(v: View?) {
        // Every id registered in initClickListener has a branch here; unknown or null ids fall
        // through with no action.
        when (v?.id) {
            R.id.title_icon -> {
                SubActivitySetting.companion.launch(BaseApplication.instance, false)
            }
            R.id.frag_clear_clear_tv -> {
                cleanCache()
            }
            R.id.frag_clear_mid_layout_first -> {
                SpeedPhoneActivity.start(BaseApplication.instance, finish = false)
            }
            R.id.frag_clear_mid_layout_second -> {
                // Codes 1000, 1001 and 1002 must stay in step with the matching branches in
                // onRequestPermissionsResult.
                checkAndStart(ClearWechatActivity(), 1000)
            }
            R.id.frag_clear_mid_layout_third -> {
                checkAndStart(ClearVideoActivity(), 1001)
            }
            // Both the tile and its action text open the same activity.
            R.id.frag_clear_mid_layout_forty,
            R.id.frag_clear_mid_layout_forty_deal -> {
                TemperateActivity.start(BaseApplication.instance, false)
            }
            R.id.frag_clear_mid_layout_net_optimized_deal -> {
                OptimizeNetActivity.companion.start(BaseApplication.instance, false)
            }
            R.id.frag_clear_mid_layout_software_manager_deal -> {
                checkAndStart(SoftwareManagerActivity(), 1002)
            }
            R.id.frag_clear_mid_layout_sneak_shot_deal -> {
                SneakShotActivity.companion.start(BaseApplication.instance, false)
            }
        }
    }

    /**
     * 高亮“护”字后面的字符
     */
    private fun highlightProtectDays() {
        val strSpan = ForegroundColorSpan(Color.parseColor("#1CD28B"))
        val ss = SpannableStringBuilder()
        val str = view?.findViewById<TextView>(R.id.frag_clear_protect)!!.text
        // For "已为您守护12天", 护 is at index 4, so index is 5; if 护 were absent, indexOf gives -1 and
        // index becomes 0.
        val index: Int = str.indexOf("护") + 1
        ss.append(str)
        // The span covers one character only, so for 12 days just the "1" takes the colour.
        ss.setSpan(strSpan, index, index + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        view?.findViewById<TextView>(R.id.frag_clear_protect)!!.highlightColor = Color.TRANSPARENT
        view?.findViewById<TextView>(R.id.frag_clear_protect)!!.movementMethod =
            LinkMovementMethod.getInstance()
        view?.findViewById<TextView>(R.id.frag_clear_protect)!!.text = ss
    }

    /**
     * 显示清理完成
     */
    private fun showCleanDone() {
        view?.findViewById<TextView>(R.id.clear_unit)!!.text = "0MB"
        view?.findViewById<TextView>(R.id.clear_size)!!.text = "清理完成"
        view?.findViewById<TextView>(R.id.frag_clear_clear_tv)!!.text = "重新扫描"
        // Resetting here keeps the next onResume from repeating the done state.
        AppConfig.instance.cleanOver = false
        // Seeds the base size from 0 to 20 inclusive, which showCacheJunk later grows.
        AppConfig.instance.homeCacheSize = (0..20).random()
    }

    /**
     * 显示缓存垃圾
     */
    private fun showCacheJunk() {
        view?.findViewById<TextView>(R.id.clear_size)!!.text = "缓存垃圾"
        view?.findViewById<TextView>(R.id.frag_clear_clear_tv)!!.text = "一键清理"
        // With cleanDeal false, the next tap on the clean button takes the animation branch in
        // cleanCache.
        AppConfig.instance.cleanDeal = false
        // For example, a base of 7 plus a draw of 3 gives 10, and a decimal draw of 15 shows
        // "10.15MB"; the decimal part is never stored.
        AppConfig.instance.homeCacheSize += (0..10).random()
        view?.findViewById<TextView>(R.id.clear_unit)!!.text = "${AppConfig.instance.homeCacheSize}.${(0..20).random()}MB"
    }

    /**
     * 绑定点击事件
     */
    private fun initClickListener() {
        // Every lookup uses !!, so this must run only while the fragment has a view.
        view?.findViewById<ImageView>(R.id.title_icon)!!.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.frag_clear_clear_tv)!!.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.frag_clear_mid_layout_first)!!
            .setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.frag_clear_mid_layout_second)!!
            .setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.frag_clear_mid_layout_third)!!
            .setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.frag_clear_mid_layout_forty)!!
            .setOnClickListener(this)
        view?.findViewById<TextView>(R.id.frag_clear_mid_layout_net_optimized_deal)!!
            .setOnClickListener(this)
        view?.findViewById<TextView>(R.id.frag_clear_mid_layout_forty_deal)!!
            .setOnClickListener(this)
        view?.findViewById<TextView>(R.id.frag_clear_mid_layout_software_manager_deal)!!
            .setOnClickListener(this)
        view?.findViewById<TextView>(R.id.frag_clear_mid_layout_sneak_shot_deal)!!
            .setOnClickListener(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked; an empty result array, which can come from a cancelled
        // request, starts nothing.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                1000 -> {
                    ClearWechatActivity.companion.start(BaseApplication.instance, false)
                }
                1001 -> {
                    ClearVideoActivity.companion.start(BaseApplication.instance, false)
                }
                1002 -> {
                    SoftwareManagerActivity.companion.start(BaseApplication.instance, false)
                }
            }
        }
    }

    /**
     * 删除缓存
     */
    private fun cleanCache() {
        // cleanDeal true means the animation already ran, so this tap rescans instead of opening
        // it again.
        if (AppConfig.instance.cleanDeal) {
            // Disabled so repeated taps cannot start overlapping scans until the result is shown.
            view?.findViewById<TextView>(R.id.frag_clear_clear_tv)!!.isClickable = false
            // Bound to the view's lifecycle, so the scan stops when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                withContext(Dispatchers.Default) {
                    withContext(Dispatchers.Default) {
                        // Ten passes of 50 ms give about half a second of the scanning label; each
                        // UI write hops to Main.
                        for (i in 0 until 10) {
                            withContext(Dispatchers.Main) {
                                view?.findViewById<TextView>(R.id.clear_size)!!.text = "扫描中"
                            }
                            delay(50)
                        }
                    }
                    withContext(Dispatchers.Main) {
                        // 距上次清理不超过 10 分钟
                        if (System.currentTimeMillis() - AppConfig.instance.scanCacheTime <= 600000) {
                            // showCleanDone leaves cleanDeal true, so the next tap scans again;
                            // showCacheJunk sets it false, so the next tap opens the animation.
                            showCleanDone()
                        } else {
                            showCacheJunk()
                        }
                        // Re-enabled on Main only after the result has been drawn.
                        view?.findViewById<TextView>(R.id.frag_clear_clear_tv)!!.isClickable = true
                    }
                }
            }
        } else {
            // Runs when cleanDeal is false, including after showCacheJunk reset it.
            SubActivityLottieClean.companion.launch(BaseApplication.instance, false)
            AppConfig.instance.cleanDeal = true
            // This timestamp starts the window that the scan branch compares against.
            AppConfig.instance.scanCacheTime = System.currentTimeMillis()
        }
    }

    /**
     * 判断是否有权限
     */
    private fun checkAndStart(target: BaseActivity, requestCode: Int) {
        lifecycleScope.launch {
            // The request code routes the permission result back to
            // onRequestPermissionsResult.
            checkStoragePermission(BaseApplication.instance, requestCode) {
                // The created instance is passed as both receiver and target, with the application
                // context and false as the last argument.
                target.startTargetActivity(BaseApplication.instance, target, false)
            }
        }
    }
}
