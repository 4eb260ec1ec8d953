/*
 * Binds a Google Mobile Ads NativeAd into an inflated template and overlays a countdown that ends
 * by revealing a close button. The gnt_template_type attribute picks the template layout.
 * onFinishInflate looks up each child by id into nullable fields, so a view the layout lacks is
 * skipped by the safe calls. setNativeAd registers those views with the NativeAdView, fills in
 * text and icon, and then starts a 40-tick CountdownView; its listener updates the timer text and,
 * at zero, swaps the timer for the close button. The close callback is read only when the button
 * is clicked.
 */
package com.google.nativeview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.elneren.vpn.R
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.nativead.NativeAd

class CustomInteTemplateView : FrameLayout {
    var countdownView: CountdownView? = null
    var timerText: TextView? = null
    var templateType: Int = 0
        private set
    private var nativeAd: NativeAd? = null
    private var nativeAdView: NativeAdView? = null
    var primaryView: TextView? = null
        private set
    var secondaryView: TextView? = null
        private set
    var bodyView: TextView? = null
        private set
    var iconView: ImageView? = null
        private set
    var mediaView: MediaView? = null
        private set
    var callToActionView: Button? = null
        private set
    var backgroundLayout: LinearLayout? = null
        private set
    var closeButton: ImageView? = null

    /**
     * This constructor inflates no template, so the view fields stay null and setNativeAd skips
     * all ad binding.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateTemplate(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateTemplate(context, attrs)
    }

    /**
     * The default does nothing. The click handler set in setNativeAd calls whatever this holds at
     * click time, so the listener may be set before or after setNativeAd.
     */
    private var closeListener: () -> Unit = {}


    /** Special Ad placement: TemplateView contains a store view without an advertiser view.  */
    private fun isStoreAd(nativeAd: NativeAd): Boolean {
        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)
    }

    private fun refreshLayout() {
        invalidate()
        requestLayout()
    }

    fun setChildrenClickable(canClickable: Boolean) {
        iconView?.isClickable = canClickable
        mediaView?.isClickable = canClickable
        primaryView?.isClickable = canClickable
        bodyView?.isClickable = canClickable
        secondaryView?.isClickable = canClickable
        callToActionView?.isClickable = canClickable
    }

    fun getNativeAdView() = nativeAdView

    /**
     * Returns "medium_template" for the default layout id and an empty string for any other
     * layout.
     */
    fun getTemplateTypeName() = when (templateType) {
        R.layout.gnt_custom_template_view -> "medium_template"
        R.layout.gnt_custom_template_view -> "small_template"
        else -> ""
    }

    private fun inflateTemplate(context: Context, attrs: AttributeSet?) {
        val attributes =
            context.theme.obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0)
        // The attribute falls back to the default layout, and recycling in finally releases the
        // TypedArray even if the read throws.
        templateType = try {
            attributes.getResourceId(
                R.styleable.TemplateView_gnt_template_type,
                R.layout.gnt_custom_template_view
            )
        } finally {
            attributes.recycle()
        }

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this view as root attaches the template's views as children, which
        // onFinishInflate then looks up.
        inflater.inflate(templateType, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        nativeAdView = findViewById(R.id.native_ad_view)
        primaryView = findViewById(R.id.primary)
        secondaryView = findViewById(R.id.secondary)
        bodyView = findViewById(R.id.body)
        callToActionView = findViewById(R.id.cta)
        iconView = findViewById(R.id.icon)
        mediaView = findViewById(R.id.media_view)
        backgroundLayout = findViewById(R.id.background)
        closeButton = findViewById(R.id.iv_close)
        countdownView = findViewById(R.id.cv_timer)
        timerText = findViewById(R.id.tv_timer)
    }

    /**
     * The flag is applied only inside setNativeAd, so setEnabledClick must be called before it to
     * take effect.
     */
    private var enabledClick = false
    fun setEnabledClick(enable: Boolean) {
        enabledClick = enable
    }

    fun setNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
        var storeOrAdvertiser = nativeAd.store
        val advertiser = nativeAd.advertiser
        val headline = nativeAd.headline
        val body = nativeAd.body
        val cta = nativeAd.callToAction
        val rating = nativeAd.starRating
        val icon = nativeAd.icon

        backgroundLayout?.setVisibility(VISIBLE)
        if (nativeAdView != null) {
            var nativeAdView = nativeAdView!!
            nativeAdView.callToActionView = callToActionView
            nativeAdView.headlineView = primaryView
            nativeAdView.mediaView = mediaView
            secondaryView?.setVisibility(View.VISIBLE)

            // The secondary text is the store when a store is set and the advertiser is empty,
            // else the advertiser when set, else an empty string. For example, an empty store with
            // a set advertiser binds secondaryView as the advertiser view.
            if (isStoreAd(nativeAd)) {
                nativeAdView.storeView = secondaryView
                storeOrAdvertiser = storeOrAdvertiser!!
            } else if (!TextUtils.isEmpty(advertiser)) {
                nativeAdView.advertiserView = secondaryView
                storeOrAdvertiser = advertiser!!
            } else {
                storeOrAdvertiser = ""
            }

            primaryView?.setText(headline)
            callToActionView?.setText(cta)

            //  Hide the secondary view when a star rating is available.
            secondaryView?.setVisibility(if (rating != null && rating > 0.0) View.GONE else View.VISIBLE)
            secondaryView?.setText(storeOrAdvertiser)

            if (icon != null) {
                iconView?.setVisibility(View.VISIBLE)
                iconView?.setImageDrawable(icon.drawable)
            } else {
                iconView?.setVisibility(View.GONE)
            }

            bodyView?.setText(body)
            nativeAdView.bodyView = bodyView
            nativeAdView.setNativeAd(nativeAd)
            // Turns the asset views' own click handling on or off according to the flag stored by
            // setEnabledClick.
            this.setChildrenClickable(enabledClick)
        }
        closeButton?.setOnClickListener {
            closeListener()
        }
        // 40 ticks at 80 ms each run for about 3.2 seconds before the close button appears.
        countdownView?.setMaxTime(40);
        countdownView?.startTimer();
        countdownView?.setTickListener(object : CountdownView.TickListener {
            override fun onTick(restTimer: Int) {
                // Integer division turns ticks into the shown digit: 40 shows 4, 39 to 30 show 3,
                // and 9 to 1 show 0.
                timerText!!.setText((restTimer/10).toString())
                // The final report of 0 arrives only once no ticks remain; it hides the timer,
                // shows the close button and stops the handler.
                if (restTimer < 1){
                    countdownView?.visibility = View.GONE
                    timerText?.visibility = View.GONE
                    closeButton?.visibility = View.VISIBLE
                    countdownView?.stopTimer()
                }
            }
        });
    }

    fun setStyles(styles: NativeTemplateStyle?) {
        refreshLayout()
    }

    fun setOnClickCloseListener(onClickCloseListener: () -> Unit) {
        this.closeListener = onClickCloseListener
    }

    /**
     * Skips the countdown at once, leaving the same end state as when the timer reaches zero.
     */
    fun setVisibleClose(){
        countdownView?.stopTimer();
        countdownView?.visibility = View.GONE
        timerText?.visibility = View.GONE
        closeButton?.visibility = View.VISIBLE

    }
}
