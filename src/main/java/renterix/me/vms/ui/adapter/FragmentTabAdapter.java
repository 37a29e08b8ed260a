/*
 * Pages through a fixed list of fragments, each with a title, while the FragmentStatePagerAdapter
 * base saves and restores fragment state as pages leave the screen.
 */
package renterix.me.vms.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {
	private List<String> titles;
	private List<Fragment> fragments;

	public FragmentTabAdapter(FragmentManager fm, List<Fragment> list,
							  List<String> titleList) {
		super(fm);
		this.fragments = list;
		this.titles = titleList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside titles; when the two sizes match, it is simply the
		// position.
		return titles.get(position % titles.size());
	}

	@Override
	public int getCount() {
		// The page count comes from titles, so fragments needs at least as many entries.
		return titles.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
		// all pages are rebuilt.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
