/*
 * Draws a circular countdown: a filled inner disc under a stroked outer arc that shrinks as ticks
 * pass. A Handler handles message 1 and reposts it every 80 ms. Each message reports the remaining
 * tick count to the listener, schedules a redraw, decrements the count and advances the angles
 * that onDraw reads. setMaxTime has to run before startTimer because it sets both the tick count
 * and the angle step. Window focus starts and stops the tick chain, and stopping keeps the count
 * and angles, so a restart resumes where it paused.
 */
package com.google.nativeview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View

class CountdownView : View {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    var remainingTicks: Int = 0
    var degreesPerTick: Float = 0f

    var startAngle: Float = 0f
    var progressAngle: Float = 0f
    var sweepAngle: Float = 0f

    val fullCircleDegrees = 360f

    var strokeWidth: Float = 5f
    /**
     * The default stroke color is the theme's colorPrimary, or gray if that is missing; the
     * TypedArray is recycled once read.
     */
    var outCircleColor = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorPrimary)).run { getColor(0, Color.GRAY).also { recycle() } }
    var inCircleColor = Color.WHITE

    fun setMaxTime(maxTicks: Int) {
        this.remainingTicks = maxTicks;
        // This is float division: 40 ticks give 9 degrees per tick, and 0 ticks give an infinite
        // step.
        this.degreesPerTick = fullCircleDegrees / maxTicks.toFloat();
    }

    fun setInCicleColor(color: Int) {
        inCircleColor = color;
    }

    private var listener: CountdownView.TickListener? = null
    private var handler: TickHandler? = null

    fun setTickListener(tickListener: CountdownView.TickListener?) {
        this.listener = tickListener
    }


    fun stopTimer() {
        // Clearing every pending message and dropping the handler ends the chain; the next
        // startTimer builds a fresh handler.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    fun setOutCicleWidth(width: Int) {
        strokeWidth = width.toFloat()
    }

    fun setOutCicleColor(color: Int) {
        outCircleColor = color
    }

    fun notifyListener() {
        if (listener != null) {
            listener!!.onTick(remainingTicks)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawInnerCircle(canvas);
        drawOuterCircle(canvas);
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) startTimer() else stopTimer()
    }

    fun drawInnerCircle(canvas: Canvas) {
        val innerCirclePaint = Paint()
        innerCirclePaint.setAntiAlias(true)
        innerCirclePaint.setColor(inCircleColor)
        innerCirclePaint.setStyle(Paint.Style.FILL)
        val rect = RectF(
            strokeWidth,
            strokeWidth,
            width.toFloat() - strokeWidth,
            height.toFloat() - strokeWidth
        )
        canvas.drawArc(rect, startAngle, fullCircleDegrees, false, innerCirclePaint)
    }

    fun drawOuterCircle(canvas: Canvas) {
        val outerCirclePaint = Paint()
        outerCirclePaint.setAntiAlias(true)
        outerCirclePaint.setColor(outCircleColor)
        outerCirclePaint.setStyle(Paint.Style.STROKE)
        outerCirclePaint.setStrokeWidth(strokeWidth)
        // The stroke is centered on the oval's edge, so insetting by the full width leaves half a
        // stroke of margin inside the view bounds.
        val rect = RectF(
            0f + strokeWidth,
            0f + strokeWidth,
            width.toFloat() - 0f - strokeWidth,
            height.toFloat() - 0f - strokeWidth
        )
        canvas.drawArc(rect, startAngle, sweepAngle, false, outerCirclePaint)
    }

    fun startTimer() {
        if (handler == null) {
            handler = TickHandler()
        }
        // One tick chain at a time: a pending tick is replaced, not joined by a second chain.
        handler!!.removeMessages(1)
        handler!!.sendEmptyMessage(1)
    }

    interface TickListener {
        fun onTick(time: Int)
    }

    @SuppressLint("HandlerLeak")
    private inner class TickHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // Example with 40 ticks: the first message reports 40, leaves 39, and sets
                // progressAngle to 9 and sweepAngle to -351, a nearly full counterclockwise arc.
                // After the 40th message sweepAngle is 0, and the next message only reports 0 and
                // does not reschedule.
                if (remainingTicks >= 1) {
                    notifyListener()
                    // invalidate only schedules the redraw, so onDraw sees the angles updated
                    // below.
                    invalidate()
                    remainingTicks--;
                    // Advance the arc by one tick; the outer arc sweeps backwards from the full circle.
                    progressAngle += degreesPerTick
                    sweepAngle = progressAngle - 360
                    handler!!.sendEmptyMessageDelayed(1, 80L)
                } else {
                    notifyListener()
                }
            }
        }
    }
}
