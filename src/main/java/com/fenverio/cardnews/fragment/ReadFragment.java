/*
 * Builds a reading screen of six category tabs. createView inflates the layout and finds the
 * toolbar, view pager and tab strip; initPagers then fills two parallel lists, tab titles and one
 * BaseReadTabPager per category id, and attaches the adapter. The adapter reads both lists by
 * position, so initPagers must run after createView, and the lists must keep the same length and
 * order.
 */
package com.fenverio.cardnews.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.fenverio.cardnews.R;
import com.fenverio.cardnews.pager.NewsPager.BaseReadTabPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ReadFragment extends BaseFragment {

  private ViewPager viewPager;
  private List<BaseReadTabPager> pagers;
  private ArrayList<String> titles;
  private SmartTabLayout tabLayout;

  @Override
  public View createView() {
    View mRootView = View.inflate(activity, R.layout.fragment_reader, null);
    Toolbar mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    mToolbar.setTitle(getString(R.string.read));
    this.setupDrawer(mToolbar);
    viewPager = (ViewPager) mRootView.findViewById(R.id.viewpager_read);
    tabLayout = (SmartTabLayout) mRootView.findViewById(R.id.viewpagertab);
    return mRootView;
  }

  @Override
  public void initPagers() {


    titles = new ArrayList<String>();
    titles.add(activity.getString(R.string.page_read_literature_title));
    titles.add(activity.getString(R.string.page_Tech_title));
    titles.add(activity.getString(R.string.page_read_news_title));
    titles.add(activity.getString(R.string.page_read_life_title));
    titles.add(activity.getString(R.string.page_business_title));
    titles.add(activity.getString(R.string.page_sci_title));

    pagers = new ArrayList<>();
    // Each pager is bound to a numeric category id used in its list requests; the pager at index i
    // must belong to titles.get(i).
    pagers.add(new BaseReadTabPager(activity, 10));//小说
    pagers.add(new BaseReadTabPager(activity, 15));//科技
    pagers.add(new BaseReadTabPager(activity, 16));//新闻
    pagers.add(new BaseReadTabPager(activity, 11));//生活
    pagers.add(new BaseReadTabPager(activity, 34));//商业
    pagers.add(new BaseReadTabPager(activity, 43));//科学

    //设置适配器
    viewPager.setAdapter(new ReadPagerAdapter());
    // The tab strip reads page titles from the adapter, so the adapter has to be set first.
    tabLayout.setViewPager(viewPager);
    //让TabLayout和ViewPager关联起来


  }

  @Override
  public boolean isTopLevel() {
    return false;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {

  }

  public class ReadPagerAdapter extends PagerAdapter {

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      // The page count follows titles, not pagers: a title without a matching pager would make
      // pagers.get in instantiateItem go out of range.
      return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      BaseReadTabPager pager = pagers.get(position);
      // initData runs each time a page is instantiated, so a page that was destroyed and is shown
      // again reloads its cache and fetches from the network again.
      pager.initData();
      View mContainerView = pager.mTabRootView;
      container.addView(mContainerView);
      return mContainerView;


    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }


}
