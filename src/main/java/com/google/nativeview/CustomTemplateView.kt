/*
 * Binds a Google Mobile Ads NativeAd into an inflated template holding a headline, secondary text,
 * icon, call-to-action button and media view. The gnt_template_type attribute picks the layout and
 * defaults to the big template. onFinishInflate stores each required child in a lateinit field, so
 * those views must exist in the layout. When the NativeAdView is found, setNativeAd registers the
 * views with it, fills in text and icon, and applies the clickability stored by setEnabledClick.
 * destroyAd releases the last ad passed in.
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
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.elneren.vpn.R
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.gms.ads.nativead.NativeAd

class CustomTemplateView : FrameLayout {
    var templateType: Int = 0
        private set
    private var nativeAd: NativeAd? = null
    private var nativeAdView: NativeAdView? = null
    /**
     * Reading these lateinit fields before onFinishInflate assigns them throws
     * UninitializedPropertyAccessException, for example in setChildrenClickable on a view built
     * with the context-only constructor.
     */
    lateinit var primaryView: TextView
        private set
    lateinit var secondaryView: TextView
        private set
    lateinit var iconView: ImageView
        private set
    lateinit var callToActionView: Button
        private set
    lateinit var mediaView: MediaView
        private set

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

    fun destroyAd() {
        // Does nothing until setNativeAd has stored an ad; only the most recent ad is destroyed.
        nativeAd?.destroy()
    }

    public fun setChildrenClickable(canClickable: Boolean) {
        iconView.isClickable = canClickable
        primaryView.isClickable = canClickable
        secondaryView.isClickable = canClickable
        callToActionView.isClickable = canClickable
    }

    private fun inflateTemplate(context: Context, attrs: AttributeSet?) {
        val attributes =
            context.theme.obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0)
        templateType = try {
            attributes.getResourceId(
                R.styleable.TemplateView_gnt_template_type,
                R.layout.gnt_custom_big_template_view
            )
        } finally {
            attributes.recycle()
        }

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(templateType, this)
    }

    fun getNativeAdView() = nativeAdView

    override fun onFinishInflate() {
        super.onFinishInflate()
        nativeAdView = findViewById(R.id.native_ad_view)
        // The !! makes a missing id fail here with a NullPointerException; only native_ad_view may
        // be absent, and setNativeAd then skips binding.
        primaryView = findViewById(R.id.primary)!!
        secondaryView = findViewById(R.id.secondary)!!
        callToActionView = findViewById(R.id.cta)!!
        iconView = findViewById(R.id.icon)!!
        mediaView = findViewById(R.id.media_view)!!
    }
     private var enabledClick = false
     fun setEnabledClick(enable:Boolean){
         enabledClick = enable
     }

    fun setNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
        var storeOrAdvertiser = nativeAd.store
        val advertiser = nativeAd.advertiser
        val headline = nativeAd.headline
        val cta = nativeAd.callToAction
        val rating = nativeAd.starRating
        val icon = nativeAd.icon

        if (nativeAdView != null) {
            var nativeAdView = nativeAdView!!
            nativeAdView.callToActionView = callToActionView
            nativeAdView.headlineView = primaryView
            nativeAdView.mediaView = mediaView
            secondaryView.setVisibility(View.VISIBLE)

            // The rule matches the other template: the store when set without an advertiser, else
            // the advertiser, else empty text. Only the matching branch binds secondaryView as the
            // store or advertiser view.
            if (isStoreAd(nativeAd)) {
                nativeAdView.storeView = secondaryView
                storeOrAdvertiser = storeOrAdvertiser!!
            } else if (!TextUtils.isEmpty(advertiser)) {
                nativeAdView.advertiserView = secondaryView
                storeOrAdvertiser = advertiser!!
            } else {
                storeOrAdvertiser = ""
            }

            primaryView.setText(headline)
            callToActionView.setText(cta)

            //  Hide the secondary view when a star rating is available.
            secondaryView.setVisibility(if (rating != null && rating > 0.0) View.GONE else View.VISIBLE)
            secondaryView.setText(storeOrAdvertiser)

            if (icon != null) {
                iconView.setVisibility(View.VISIBLE)
                iconView.setImageDrawable(icon.drawable)
            } else {
                iconView.setVisibility(View.GONE)
            }

            nativeAdView.setNativeAd(nativeAd)
            // Uses the flag set by setEnabledClick, so that call must come before setNativeAd to
            // take effect.
            this.setChildrenClickable(enabledClick)
        }
    }

    /**
     * The styles argument is not read; this only forces a redraw and a relayout.
     */
    fun setStyles(styles: NativeTemplateStyle?) {
        refreshLayout()
    }
}
