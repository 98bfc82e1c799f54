/*
 * Supplies the five fragments of the main pager, one fixed fragment type per position.
 */
package app.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import aap.balance.FleetDetailsFragment
import app.zentelin.MyZenteLinFragment
import app.zalvavik.MyFleetPoniesFragment
import app.pager.BasePagerAdapter
import fleet.trips.MyFleetTripsPageFragment
import bridalor.BridaLorFragment

class MainPagerAdapter(
  fa: FragmentActivity
) : BasePagerAdapter(fa) {

  override fun getItemCount() = 5

  /**
   * Valid positions are 0 to 4, matching getItemCount. Any other position throws instead of
   * returning a fragment.
   */
  override fun createFragment(position: Int): Fragment = when (position) {
    0 -> MyFleetPoniesFragment()
    1 -> MyFleetTripsPageFragment()
    2 -> BridaLorFragment()
    3 -> MyZenteLinFragment()
    4 -> FleetDetailsFragment()
    else -> throw IllegalArgumentException("Invalid position")
  }
}
