package android.support.v4.app;

/**
 * The pager adapter of the action bar tabs: one fragment per page, a page's fragment removed when
 * it leaves the pager's reach and its state kept to build it again. support-v4 r7's
 * FragmentStatePagerAdapter does all of this (instantiateItem, destroyItem, setPrimaryItem,
 * isViewFromObject, saveState, restoreState), so this class only gives it the name the tab
 * adapter is written against.
 */
public abstract class FixedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * The fragment manager that adds and removes the page fragments, passed unchanged to
	 * FragmentStatePagerAdapter.
	 */
	public FixedFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
