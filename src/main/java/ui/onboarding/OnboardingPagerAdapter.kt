/*
 * Supplies a ViewPager with one OnboardingPageView for each model in pages. SetPages replaces the
 * list and notifies the pager. Every page reports POSITION_NONE, so the pager drops and rebuilds
 * all pages on each change.
 */
package ui.onboarding

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class OnboardingPagerAdapter(
    private val context: Context,
) : PagerAdapter() {

    private var pages: List<OnboardingPageModel> = listOf()

    fun setPages(newPages: List<OnboardingPageModel>) {
        pages = newPages
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun getCount() = pages.size

    /**
     * POSITION_NONE makes the pager treat every existing page as removed after
     * notifyDataSetChanged, so the rebuilt pages show the new models.
     */
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    /**
     * The returned page view is also the key object, which is why isViewFromObject compares by
     * equality and destroyItem casts back to View.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return OnboardingPageView(context).apply {
            bind(pages[position])
            container.addView(this)
        }
    }

    override fun isViewFromObject(view: View, obj: Any) =
        view == obj
}
