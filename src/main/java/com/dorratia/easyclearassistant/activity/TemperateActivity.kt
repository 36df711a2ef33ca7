/*
 * Shows a list of apps to pick, then reports a number of closed background apps once a scan
 * animation ends. onCreate copies the repository's app list into appInfos and hands it to
 * SpeedAdapter with this activity as listener. It then wires the clicks and arms the animation's
 * end listener. When the animation ends, a delayed step hides the scan views and writes the
 * result. SpeedAdapter's selection callbacks switch the deal button and the title icon on or off.
 */
package com.dorratia.easyclearassistant.activity

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.dorratia.easyclearassistant.R
import com.dorratia.easyclearassistant.base.BaseActivity
import com.dorratia.easyclearassistant.adapter.SpeedAdapter
import com.dorratia.easyclearassistant.bean.AppInfoBean
import com.dorratia.easyclearassistant.utils.AppInfoRepository
import kotlinx.coroutines.launch

class TemperateActivity : BaseActivity(R.layout.activity_temperate_phone), View.OnClickListener, SpeedAdapter.SpeedSelectionListener {

    companion object {
        /**
         * NEW_TASK lets a non-Activity context such as the application start this screen. The
         * caller is finished only when it is an Activity that is not already finishing, so
         * finishSelf has no effect for other contexts.
         */
        fun start(context: Context, finishSelf: Boolean) {
            context.startActivity(Intent(context, TemperateActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            if (finishSelf && context is Activity && !context.isFinishing) {
                context.finish()
            }
        }
    }

    /**
     * The adapter holds this list by reference, and addAll copies only references, so ticking a
     * row changes the same AppInfoBean objects that cachedApps holds.
     */
    private val appInfos = ArrayList<AppInfoBean>()

    private val adapter: SpeedAdapter by lazy { SpeedAdapter() }
    private val cachedApps: ArrayList<AppInfoBean> by lazy { AppInfoRepository.getInstance().getAppList(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appInfos.addAll(cachedApps)
        // Passing this activity as context routes the adapter's selection callbacks to
        // onSomeSelected and onNoneSelected below.
        adapter.setData(this, appInfos)
        findViewById<RecyclerView>(R.id.temperate_sub_fragment_rec).adapter = adapter
        
        bindClickListeners()
        
        startAnimation()
    }
    
    private fun bindClickListeners() {
        findViewById<View>(R.id.frag_sub_temperate_title).setOnClickListener(this)
        // setOnClickListener marks a view clickable again, so binding here again after
        // disableDealButton would undo a disabled deal button.
        findViewById<TextView>(R.id.temperate_sub_fragment_deal).setOnClickListener(this)
    }
    
    /**
     * A null view or an id not listed falls through the when and does nothing.
     */
    override fun onClick(clickedView: View?) {
        when (clickedView?.id) {
            R.id.frag_sub_temperate_title -> finish()
            R.id.temperate_sub_fragment_deal -> startAnimation()
        }
    }

    /**
     * true shows the scanning views; false hides them and shows tip_4 and the result text
     * tip_normal. The true branch leaves tip_4 and tip_normal as they are.
     */
    private fun updateScanState(isScanning: Boolean) {
        if (isScanning) {
            findViewById<LottieAnimationView>(R.id.temperate_sub_title_imageView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.temperate_sub_fragment_tip_2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.temperate_sub_fragment_tip_3).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.temperate_sub_fragment_rec).visibility = View.VISIBLE
            findViewById<TextView>(R.id.temperate_sub_fragment_deal).visibility = View.VISIBLE
        } else {
            findViewById<LottieAnimationView>(R.id.temperate_sub_title_imageView).visibility = View.GONE
            findViewById<TextView>(R.id.temperate_sub_fragment_tip_2).visibility = View.GONE
            findViewById<TextView>(R.id.temperate_sub_fragment_tip_3).visibility = View.GONE
            findViewById<RecyclerView>(R.id.temperate_sub_fragment_rec).visibility = View.GONE
            findViewById<TextView>(R.id.temperate_sub_fragment_deal).visibility = View.GONE
            findViewById<TextView>(R.id.temperate_sub_fragment_tip_4).visibility = View.VISIBLE
            findViewById<TextView>(R.id.temperate_sub_fragment_tip_normal).visibility = View.VISIBLE
        }
    }

    private fun startAnimation() {
        // lifecycleScope runs this on the main thread and cancels it when the activity is
        // destroyed. The block never suspends, so it runs straight through.
        lifecycleScope.launch {
            findViewById<LottieAnimationView>(R.id.temperate_sub_title_animation).visibility = View.VISIBLE
            // Only the end of the animation matters; start, cancel and repeat do nothing. The
            // listener of an earlier start is dropped, so the result step runs once.
            findViewById<LottieAnimationView>(R.id.temperate_sub_title_animation).removeAllAnimatorListeners()
            findViewById<LottieAnimationView>(R.id.temperate_sub_title_animation).addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Shows the result with a random count of closed apps shortly after the animation ends
                    findViewById<LottieAnimationView>(R.id.temperate_sub_title_animation).postDelayed({
                        updateScanState(false)
                        findViewById<TextView>(R.id.temperate_sub_fragment_tip_normal).apply {
                            text = "已关闭${(10..30).random()}个后台应用"
                        }
                        findViewById<LottieAnimationView>(R.id.temperate_sub_title_animation).visibility = View.GONE
                    }, 400L)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
        }
    }

    /**
     * SpeedAdapter calls this after any tap that leaves its selected count above zero, and calls
     * onNoneSelected when the count reaches zero.
     */
    override fun onSomeSelected() {
        enableDealButton()
    }

    override fun onNoneSelected() {
        disableDealButton()
    }

    /**
     * With clickable false, taps no longer reach onClick, the other background marks the button as
     * off, and the title icon is hidden; enableDealButton reverses all three.
     */
    private fun disableDealButton() {
        findViewById<TextView>(R.id.temperate_sub_fragment_deal).apply {
            isClickable = false
            setBackgroundResource(R.drawable.bg_unselect_button_circle_bg)
        }
        findViewById<LottieAnimationView>(R.id.temperate_sub_title_imageView).visibility = View.GONE
    }

    private fun enableDealButton() {
        findViewById<TextView>(R.id.temperate_sub_fragment_deal).apply {
            isClickable = true
            setBackgroundResource(R.drawable.bg_select_button_circle_bg)
        }
        findViewById<LottieAnimationView>(R.id.temperate_sub_title_imageView).visibility = View.VISIBLE
    }
}
