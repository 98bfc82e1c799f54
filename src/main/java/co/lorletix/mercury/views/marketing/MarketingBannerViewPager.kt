/*
 * Hosts the marketing banner pager and creates its adapter, wiring it back to this pager. It
 * starts on page 2; swiping shows the banner, page 0 bounces back to it, and returning to page 2
 * turns touch off. The tag and listener properties forward to the adapter, while text and icon go
 * through the banner binding b, so they work only once the banner page exists.
 */
package co.lorletix.mercury.views.marketing

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.viewpager.widget.ViewPager
import co.lorletix.mercury.R
import app.binding.ViewMarketingBannerMainItemBinding
import extensions.TextViews
import scroller.DurationScroller

class MarketingBannerViewPager : ViewPager {

    var touchEnable = true

    var listener: MarketingBannerPagerAdapter.OnBannerClickListener
        get() = (adapter as MarketingBannerPagerAdapter).listener
        set(value) {
            (adapter as MarketingBannerPagerAdapter).listener = value
        }

    var marketingTag: String?
        get() = (adapter as MarketingBannerPagerAdapter).tag
        set(value) {
            (adapter as MarketingBannerPagerAdapter).tag = value
        }

    var text: String?
        get() = b?.text?.let { TextViews.textOf(it) }
        set(value) {
            b?.text?.setText(value)
        }

    // only kept when the banner page is already inflated
    var iconRes: Int = 0
        set(value) {
            b?.icon?.let {
                it.setImageResource(value)
                field = value
            }
        }

    var b: ViewMarketingBannerMainItemBinding? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_marketing_banner, this)

        adapter = MarketingBannerPagerAdapter().apply {
            viewPager = this@MarketingBannerViewPager
        }
        offscreenPageLimit = 2
        // This jump happens before the adapter is added as page listener, so it does not trigger
        // the touch lock for page 2.
        setCurrentItem(2, false)
        addOnPageChangeListener(adapter as ViewPager.OnPageChangeListener)

        // replace ViewPager's private scroller to change the page animation
        try {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(this, DurationScroller(context, OvershootInterpolator()).apply {
                durationScroll = 1000
            })
        } catch (e: Exception) {
            // keep the default scroller
        }
    }

    override fun onTouchEvent(ev: MotionEvent?) =
            if (!touchEnable) false else super.onTouchEvent(ev)

    // size the pager to the height of the banner page
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // An unspecified height lets the child report its natural height, for example 120 px,
        // which then becomes an EXACTLY 120 px spec; with no child at index 1 the incoming spec is
        // kept.
        val heightMeasureSpecModified = getChildAt(1)?.apply {
            measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        }?.measuredHeight?.let { height ->
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        } ?: heightMeasureSpec

        super.onMeasure(widthMeasureSpec, heightMeasureSpecModified)
    }
}
