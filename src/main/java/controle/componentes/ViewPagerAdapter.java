/*
 * Adapts a fixed list of ready-made views to a ViewPager, attaching page i when the pager asks for
 * it and detaching it when the pager drops it.
 */
package controle.componentes;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of a ViewPager: page i is the view telas.get(i); count is how many are shown.
 */
public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> telas;
	/**
	 * Number of pages shown; it must not exceed telas.size(), and a smaller count hides the
	 * trailing views.
	 */
	private int count;

	public ViewPagerAdapter(ArrayList<View> telas, int count) {
		this.telas = telas;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View tela = telas.get(position);
		container.addView(tela);
		// The view itself is the page key, which is why isViewFromObject compares by identity.
		return tela;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
