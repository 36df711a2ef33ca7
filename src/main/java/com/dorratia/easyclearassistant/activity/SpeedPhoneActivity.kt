/*
 * Runs a speed-up screen that lists installed apps, lets the user pick some, and plays an
 * animation that ends in a result message. onCreate copies the repository's app list into
 * appItems, hands it to SpeedAdapter, binds clicks and starts the animation straight away. The
 * adapter's selection callbacks, onNoneSelected and onSomeSelected, enable or disable the start
 * button. When the speed animation ends, a delayed step switches the screen to its finished state
 * with setScanningState(false) and shows a random count.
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
import com.dorratia.easyclearassistant.adapter.SpeedAdapter
import com.dorratia.easyclearassistant.base.BaseActivity
import com.dorratia.easyclearassistant.bean.AppInfoBean
import com.dorratia.easyclearassistant.utils.AppInfoRepository
import kotlinx.coroutines.launch

class SpeedPhoneActivity : BaseActivity(R.layout.activity_speed_phone),
    View.OnClickListener, SpeedAdapter.SpeedSelectionListener {

    /**
     * The activity keeps ownership of this list, and the same instance is passed to the adapter.
     */
    private val appItems = ArrayList<AppInfoBean>()

    companion object {
        fun start(context: Context, finish: Boolean) {
            val intent = Intent(context, SpeedPhoneActivity::class.java)
            // NEW_TASK lets a non-Activity context, such as the application, start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            // Only an Activity that is not already finishing is closed; other contexts ignore the
            // finish flag.
            if (finish && context is Activity && !context.isFinishing) {
                context.finish()
            }
        }
    }

    private val adapter by lazy { SpeedAdapter() }

    /**
     * Loaded from the repository the first time onCreate reads it.
     */
    private val appList by lazy {
        AppInfoRepository.getInstance().getAppList(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appItems.addAll(appList)
        // The activity is passed in and also implements SpeedSelectionListener, which receives
        // selection changes.
        adapter.setData(this, appItems)
        findViewById<RecyclerView>(R.id.speed_app_list).adapter = adapter
        bindClickListeners()
        startSpeedAnimation()


    }

    private fun setScanningState(isVisible: Boolean) {
        val shownViewId = if (isVisible) {
            findViewById<LottieAnimationView>(R.id.speed_select_animation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.speed_header_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.speed_tip_text).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.speed_app_list).visibility = View.VISIBLE

            // In the scanning state the start button is the extra view shown by the shared line
            // below.
            R.id.clear_sub_fragment_deal
        } else {
            findViewById<LottieAnimationView>(R.id.speed_select_animation).visibility = View.GONE
            findViewById<TextView>(R.id.speed_header_text).visibility = View.GONE
            findViewById<TextView>(R.id.speed_tip_text).visibility = View.GONE
            findViewById<RecyclerView>(R.id.speed_app_list).visibility = View.GONE
            findViewById<TextView>(R.id.clear_sub_fragment_deal).visibility = View.GONE
            findViewById<TextView>(R.id.speed_done_text).visibility = View.VISIBLE
            // In the finished state the result text is shown instead, and the start button is
            // hidden above.
            R.id.speed_result_text
        }
        findViewById<TextView>(shownViewId).visibility = View.VISIBLE
    }

    private fun enableStartButton() {
        findViewById<TextView>(R.id.clear_sub_fragment_deal).isClickable = true
        findViewById<TextView>(R.id.clear_sub_fragment_deal)
            .setBackgroundResource(R.drawable.bg_select_button_circle_bg)
        findViewById<LottieAnimationView>(R.id.speed_select_animation).visibility = View.VISIBLE
    }

    private fun bindClickListeners() {

        findViewById<View>(R.id.frag_sub_clear_title).setOnClickListener(this)
        // setOnClickListener makes the button clickable, so only a later disableStartButton call
        // clears that.
        findViewById<TextView>(R.id.clear_sub_fragment_deal).setOnClickListener(this)
    }

    private fun disableStartButton() {
        findViewById<TextView>(R.id.clear_sub_fragment_deal).isClickable = false
        findViewById<TextView>(R.id.clear_sub_fragment_deal)
            .setBackgroundResource(R.drawable.bg_unselect_button_circle_bg)
        findViewById<LottieAnimationView>(R.id.speed_select_animation).visibility = View.GONE
    }

    private fun startSpeedAnimation() {
        // lifecycleScope runs this on the main thread and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            // 显示加速动画
            findViewById<LottieAnimationView>(R.id.speed_animation).visibility = View.VISIBLE
            // The listener of an earlier start is dropped, so the result step runs once.
            findViewById<LottieAnimationView>(R.id.speed_animation).removeAllAnimatorListeners()
            // 动画结束后显示加速结果
            findViewById<LottieAnimationView>(R.id.speed_animation)
                .addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {
                        // The result appears 400 ms after the animation ends, posted through the
                        // same view.
                        findViewById<LottieAnimationView>(R.id.speed_animation).postDelayed({
                            setScanningState(false)
                            // The count is drawn from 10 to 30 inclusive; for example, a draw of
                            // 17 puts 17 into the message.
                            findViewById<TextView>(R.id.speed_result_text).text =
                                "已加速${(10..30).random()}款应用"
                            // 隐藏加速动画
                            findViewById<LottieAnimationView>(R.id.speed_animation).visibility = View.GONE
                        }, 400L)

                    }

                    override fun onAnimationCancel(animation: Animator?) {}
                    override fun onAnimationRepeat(animation: Animator?) {}
                })

        }


    }

    override fun onNoneSelected() {
        disableStartButton()
    }

    override fun onSomeSelected() {
        enableStartButton()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.frag_sub_clear_title -> finish()
            // Pressing start runs the same sequence again; the listener reset inside
            // startSpeedAnimation stops results from stacking.
            R.id.clear_sub_fragment_deal -> startSpeedAnimation()
            else -> {
                // ignored
            }
        }

    }
}
