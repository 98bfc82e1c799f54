package app.pager

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** A ViewPager2 adapter whose pages are fragments of [fa]. */
abstract class BasePagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa)
