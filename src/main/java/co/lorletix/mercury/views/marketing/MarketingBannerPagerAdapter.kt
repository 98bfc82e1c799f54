/*
 * Supplies the three pages of MarketingBannerViewPager and also listens to its page changes. Page
 * 1 is the inflated banner, whose binding is handed to the pager so it can set text and icon;
 * pages 0 and 2 are plain coloured views. Banner clicks are forwarded to listener with the current
 * tag. The pager assigns viewPager right after constructing the adapter, before any page is
 * created or selected.
 */
package co.lorletix.mercury.views.marketing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import co.lorletix.mercury.R
import app.binding.ViewMarketingBannerMainItemBinding
import app.extensions.getColor

class MarketingBannerPagerAdapter : PagerAdapter(), ViewPager.OnPageChangeListener {

    lateinit var viewPager: MarketingBannerViewPager

    /**
     * Must be assigned before the banner is clicked; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: OnBannerClickListener

    var tag: String? = null

    override fun instantiateItem(container: ViewGroup, position: Int) =
            createPage(container.context, position).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
                    .also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount() = 3

    /**
     * Each page view is itself the key object returned by instantiateItem, so identity decides the
     * match.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    // the first page scrolls back to the banner, the last one locks the pager
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> viewPager.setCurrentItem(1, true)
            2 -> viewPager.touchEnable = false
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }


    private fun createPage(context: Context, position: Int) =
            when (position) {
                0 -> View(context).apply {
                    setBackgroundColor(context.getColor(R.color.pony_blue))
                }
                1 -> {
                    // Storing the binding lets the pager's text and iconRes reach the banner;
                    // until this runs, b stays null.
                    ViewMarketingBannerMainItemBinding.inflate(LayoutInflater.from(context)).also { viewPager.b = it }.root.apply {
                        setOnClickListener { onPageClick(it) }
                    }
                }
                2 -> View(context).apply {
                    setBackgroundColor(context.getColor(android.R.color.transparent))
                }
                else -> throw IllegalArgumentException("Invalid position")
            }


    private fun onPageClick(view: View) {
        listener.onBannerClick(tag)
    }

    interface OnBannerClickListener {
        fun onBannerClick(tag: String?)
    }
}
