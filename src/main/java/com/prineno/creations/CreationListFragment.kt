/*
 * Shows the creations screen: a toolbar with a settings menu above a ViewPager whose pages come
 * from NAVIGATION_ITEMS. onViewCreated creates every page fragment up front and installs a
 * FragmentPagerAdapter on the child fragment manager. It then links the tab strip to the pager so
 * tab titles follow the page titles.
 */
package com.prineno.creations

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lorlano.daggie.Injector
import com.prineno.R
import com.prineno.SpringFragment

class CreationListFragment : SpringFragment(R.layout.creation_list_fragment) {
  override fun inject(injector: Injector) = injector.inject(this)
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
    toolbar.setTitle(R.string.tab_my_creations)
    toolbar.inflateMenu(R.menu.settings)

    val items = NAVIGATION_ITEMS

    val titles = items.map { it.first }
    // Each fragment is created once here, and the adapter returns these same instances by
    // position.
    val fragments = items.map { it.second() }

    // Tabs are only shown when there is more than one page
    requireView().findViewById<TabLayout>(R.id.tabLayout).visibility =
        if (NAVIGATION_ITEMS.size > 1) View.VISIBLE else View.GONE

    // Keeps up to three pages on each side of the current page alive, so swiping back does not
    // rebuild them.
    requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3
    requireView().findViewById<ViewPager>(R.id.viewPager).adapter = object :
        FragmentPagerAdapter(childFragmentManager) {
      override fun getItem(position: Int): MemoriesFragment = fragments[position]

      override fun getCount(): Int = fragments.size

      override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
    }

    requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(
        requireView().findViewById(R.id.viewPager)
    )
  }
}
