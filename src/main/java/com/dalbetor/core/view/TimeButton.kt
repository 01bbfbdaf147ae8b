/*
 * Implements a verification-code button that locks itself for 60 seconds after a click and shows a
 * per-second countdown before it restores its normal look. The start time is stored in
 * BaseApplication under the currentUse key and cleared to 0 when the countdown ends. A button with
 * the same key that gets ON_CREATE later resumes the remaining time. Outside listeners are only
 * stored; the view handles clicks itself.
 */
package com.dalbetor.core.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.dalbetor.core.R
import com.dalbetor.core.base.BaseApplication

/**
 * 自定义获取验证码按钮
 */
class TimeButton : AppCompatTextView, View.OnClickListener, LifecycleObserver {
    private var mOnClickListener: OnClickListener? = null
    private var timer: CountDownTimer? = null
    var normalTextColor: Int = Color.parseColor("#4984FB")
    var timeTextColor: Int = Color.parseColor("#999999")
    private var normalBackground: Drawable? = null
    private var timeBackground: Drawable? = null
    /**
     * Key for BaseApplication's setTimer and getTimer. Buttons with the same key share one
     * countdown, so set it before ON_CREATE arrives.
     */
    var currentUse: Int = 1

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    private fun init(attrs: AttributeSet?) {
        // Goes through the override below, which gives a TimeButton to the framework and only
        // stores any other listener.
        setOnClickListener(this)
        attrs?.let {
            val typedArray: TypedArray = context.obtainStyledAttributes(it, R.styleable.TimeButton)
            normalTextColor =
                typedArray.getColor(R.styleable.TimeButton_tb_normalTextColor, Color.parseColor("#4984FB"))
            timeTextColor =
                typedArray.getColor(R.styleable.TimeButton_tb_timeTextColor, Color.parseColor("#999999"))
            normalBackground = typedArray.getDrawable(R.styleable.TimeButton_tb_normalBackground)
            timeBackground = typedArray.getDrawable(R.styleable.TimeButton_tb_timeBackground)
            typedArray.recycle()
        }
        setTextColor(normalTextColor)
        normalBackground?.let { background = normalBackground }
    }

    private fun initTimer(time: Long) {
        timer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                isClickable = false
                // With a 1000 ms interval, 59,400 ms remaining shows as 59 because of integer
                // division.
                text = String.format(resources.getString(R.string.resend), millisUntilFinished / 1000)
                setTextColor(timeTextColor)
                timeBackground?.let {
                    background = timeBackground
                }
            }

            override fun onFinish() {
                text = resources.getText(R.string.get_verify_code)
                setTextColor(normalTextColor)
                isClickable = true
                // Writing 0 tells onStart that no countdown is running for this key.
                BaseApplication.getInstance().setTimer(0, currentUse)
                normalBackground?.let {
                    background = normalBackground
                }
            }
        }
        timer?.start()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        if (l is TimeButton) super.setOnClickListener(l) else this.mOnClickListener = l
    }

    override fun onClick(v: View?) {
        mOnClickListener?.let {
            // The start time is saved before the timer starts, so a recreated button can work out
            // the time left.
            BaseApplication.getInstance().setTimer(System.currentTimeMillis(), currentUse)
            initTimer(60 * 1000)
            it.onClick(v)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onStart() {
        val startTime = BaseApplication.getInstance().getTimer(currentUse)
        // 0 means no countdown was recorded or the last one finished.
        if (startTime == 0L) return

        val elapsedTime = System.currentTimeMillis() - startTime

        // Example: a start 20,000 ms ago leaves 40,000 ms, so the countdown resumes at 40 s. At
        // 60,000 ms or more nothing restarts, and the stored time stays.
        if (elapsedTime < 60 * 1000) {
            val timeSecond = 60 * 1000 - elapsedTime
            initTimer(timeSecond)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onStop() {
        // The stored start time is left in place, so a later instance can resume the countdown.
        timer?.cancel()
        timer = null
    }
}
