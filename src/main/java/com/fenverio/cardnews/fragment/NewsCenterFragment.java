/*
 * Builds the tabbed news home: a MaterialViewPager whose pages are the user's chosen channels out
 * of a fixed catalogue of 31. initPagers creates one SelectNewsChannel per catalogue entry, parses
 * the stored myChannels id list into channelIds, and hands channelIds to ChannelPagerAdapter,
 * which maps page position to catalogue index. Page changes recolour and animate the logo and
 * refresh the selected channel; the header starts with a local image and switches to downloaded
 * covers if that request succeeds. Channels are picked in SelecteChannelsActivity, whose result
 * rewrites channelIds in place and refreshes the adapter.
 */
package com.fenverio.cardnews.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenverio.cardnews.R;
import com.fenverio.cardnews.activity.SelecteChannelsActivity;
import com.fenverio.cardnews.beans.BgHeadImage.BackgroundHeadImage;
import com.fenverio.cardnews.beans.SelectNewsChannel;
import com.fenverio.cardnews.pager.NewsPager.BaseTabPager;
import com.fenverio.cardnews.utils.Apis;
import com.fenverio.cardnews.utils.ComUtils;
import com.fenverio.cardnews.utils.OKHttpUtil;
import com.fenverio.cardnews.utils.PrefUtil;
import com.fenverio.cardnews.view.MaterialViewPager.HeaderDesign;
import com.fenverio.cardnews.view.MaterialViewPager.MaterialViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NewsCenterFragment extends BaseFragment {

    private MaterialViewPager materialViewPager;
    private BaseTabPager.IncomingHandler handler = new BaseTabPager.IncomingHandler(activity);
    private Toolbar centerToolbar;
    /**
     * Catalogue indexes in page order; the same list object is held by pagerAdapter, so it is only
     * changed in place.
     */
    private ArrayList<Integer> channelIds;
    /**
     * Full catalogue, where element i has id i and pairs titles[i] with urls[i].
     */
    private ArrayList<SelectNewsChannel> channels;
    private ChannelPagerAdapter pagerAdapter;
    private ScaleAnimation scaleAnimation;
    private ImageView logoView;
    /**
     * Comma-separated ids last applied, compared against a new selection to skip results that
     * change nothing.
     */
    private String myChannels;

    /**
     * Each page is resolved through two lookups: position to id via channelIds, then id to channel
     * via channels. With channelIds [0, 5], page 1 shows channels.get(5).
     */
    public class ChannelPagerAdapter extends PagerAdapter {
        private ArrayList<Integer> channelIds;

        /**
         * Keeps the caller's list rather than a copy, which is how in-place edits in
         * onActivityResult reach the adapter.
         */
        ChannelPagerAdapter(ArrayList<Integer> channelIds) {
            this.channelIds = channelIds;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return channelIds.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the ViewPager drop and re-create all pages on
            // notifyDataSetChanged, so a reordered or shortened channel list is rebuilt instead of
            // keeping views from the old order.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(channelIds.get(position)).getName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call runs the channel pager's initData before attaching its root view; that
            // view is also the page key checked by isViewFromObject.
            BaseTabPager tabPager = channels.get(channelIds.get(position)).getBaseTabPager();
            tabPager.initData();
            View view = tabPager.mTabRootView;
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    public View createView() {
        View view = View.inflate(activity, R.layout.fragment_center, null);
        materialViewPager = (MaterialViewPager) view.findViewById(R.id.material_viewPager);
        centerToolbar = materialViewPager.getToolbar();
        centerToolbar.setTitle(R.string.bar_title);
        centerToolbar.setTitleTextColor(Color.WHITE);
        setupDrawer(centerToolbar);
        logoView = (ImageView) view.findViewById(R.id.logo_app);
        return view;
    }

    @Override
    public void initPagers() {
        // titles and urls are parallel arrays of 31 entries; an entry's position becomes its
        // channel id, so reordering either array changes what stored ids refer to.
        String i1 = getString(R.string.page_Head_title);
        String i2 = getString(R.string.page_Tech_title);
        String i3 = getString(R.string.page_E_title);
        String i4 = getString(R.string.page_Scoops_title);

        String s1 = getString(R.string.page_Sport_title);
        String s2 = getString(R.string.page_Game_title);
        String s3 = getString(R.string.page_Health_title);
        String s4 = getString(R.string.page_NBA_title);

        String more1 = getString(R.string.page_Business_title);
        String more2 = getString(R.string.page_Edu_title);
        String more3 = getString(R.string.page_Fun_title);
        String more4 = getString(R.string.page_art_title);

        String more5 = getString(R.string.page_Politics_title);
        String more6 = getString(R.string.page_Special_title);
        String more7 = getString(R.string.page_blizzard_title);
        String more8 = getString(R.string.page_phone_title);

        String more9 = getString(R.string.page_Football_title);
        String more10 = getString(R.string.page_digital_title);
        String more11 = getString(R.string.page_run_title);
        String more12 = getString(R.string.page_history_title);

        String more13 = getString(R.string.page_stock_title);
        String more14 = getString(R.string.page_lottery_title);
        String more15 = getString(R.string.page_future_title);
        String more16 = getString(R.string.page_CBA_title);

        String more17 = getString(R.string.page_china_football_title);
        String more18 = getString(R.string.page_zhihu_daily_title);
        String more19 = getString(R.string.page_auto_title);
        String more20 = getString(R.string.page_travel_title);
        String more21 = getString(R.string.page_blog_title);
        String more22 = getString(R.string.page_guokr_title);
        String more23 = getString(R.string.page_douban_moment_title);

        String[] titles = {i1, i2, i3, i4, s1, s2, s3, s4, more1, more2, more3, more4,
                more5, more6, more7, more8, more9, more10, more11, more12, more13, more14,
                more15, more16, more17, more18, more19, more20, more21, more22, more23};

        String[] urls = {Apis.getHeadline_News_URL(),
                Apis.getNetNews_URL(Apis.NewsUrl.TechNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.ENews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.ScoopsNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.SportNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.GameNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.HealthNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.NBANews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.FinanceNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.EduNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.FunNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.ArtNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.PoliticsNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.SpecialNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.BlizzardNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.PhoneNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.FootballNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.DigitalNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.RunningNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.HistoryNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.StocklNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.LotteryNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.FutureNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.CBANews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.ChinaFootball.getId()),
                Apis.ZhiHuDailyLatestUrl,
                Apis.getAutoNews_URL(),
                Apis.getNetNews_URL(Apis.NewsUrl.TravelNews.getId()),
                Apis.getNetNews_URL(Apis.NewsUrl.NetBlogNews.getId()),
                Apis.GuokrcarouselUrl,
                Apis.getDoubanMomentUrl(ComUtils.getDate(1, 0))};

        channels = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            channels.add(new SelectNewsChannel(i, titles[i],
                    new BaseTabPager(activity, urls[i])));
        }
        channelIds = new ArrayList<>();
        // Default selection is the first four catalogue entries.
        myChannels = PrefUtil.getString("myChannels", "0,1,2,3");
        // Splits on commas by hand: characters collect in s until a comma or the end, then i steps
        // past the comma. For "12,5", s becomes "12" with i at the comma (2), i moves to 3, then
        // "5" is read at the last index and the result is [12, 5]. An empty token, as from a
        // leading or doubled comma, reaches Integer.parseInt and throws NumberFormatException.
        for (int i = 0; i < myChannels.length();) {
            char c = myChannels.toCharArray()[i];
            String s = "";
            while (c != ',') {
                s += c;
                if (i < myChannels.length() - 1) {
                    c = myChannels.toCharArray()[++i];
                } else {
                    c = ',';
                }
            }
            i++;
            channelIds.add(Integer.parseInt(s));
        }

        // Five circle backgrounds cycled by page position in onPageSelected.
        final List<Integer> circleIcons = new ArrayList<>();
        circleIcons.add(R.drawable.head_circle);
        circleIcons.add(R.drawable.head_circle_orange);
        circleIcons.add(R.drawable.head_circle_red);
        circleIcons.add(R.drawable.head_circle_green);
        circleIcons.add(R.drawable.head_circle_purple);

        pagerAdapter = new ChannelPagerAdapter(channelIds);
        materialViewPager.getViewPager().setAdapter(pagerAdapter);
        // The first page is refreshed here at setup, which is why onPageSelected skips position 0.
        channels.get(channelIds.get(0)).getBaseTabPager().autoRefresh();
        materialViewPager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Scales the logo from zero to full size about its centre over 500 ms.
                scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(500);
                // The background cycles every five pages: page 7 gives 7 % 5 = 2, the red circle.
                int index = position % circleIcons.size();
                logoView.setImageResource(R.drawable.ic_categories_highlights);
                logoView.setBackground(getResources().getDrawable(circleIcons.get(index)));
                logoView.startAnimation(scaleAnimation);
                if (position != 0) {
                    channels.get(channelIds.get(position)).getBaseTabPager().autoRefresh();
                }
            }
        });

        final List<String> imageUrls = new ArrayList<>();
        // Header colours follow the same five-step cycle as circleIcons, indexed by page modulo
        // colors.length.
        final int[] colors = {R.color.blue66, R.color.orange66, R.color.red66, R.color.green66, R.color.purple66};
        //头图动画初始化，载入本地图片
        materialViewPager.setMaterialViewPagerListener(new MaterialViewPager.Listener() {
            @Override
            public HeaderDesign getHeaderDesign(int page) {
                int index = page % colors.length;
                return HeaderDesign.fromColorResAndDrawable(colors[index], getResources().getDrawable(R.drawable.head_bg));
            }
        });

        //头图动画初始化，载入网络的无趣图片
        if (ComUtils.isNetworkConnection() && !(ComUtils.isCellularData()
                && PrefUtil.getBoolean("isNoImage", false))) {
            OKHttpUtil.getAsyn(Apis.HeadImageUrl, new OKHttpUtil.ResultCallback() {
                @Override
                public void onLoadError(String errorMsg) {
                    Toast.makeText(activity, "404 Error: " + errorMsg, Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onResponse(String response) {
                    // Drops the first 14 characters and the last one, and parses the rest as a
                    // JSON array of BackgroundHeadImage.
                    String response2 = response.substring(14, response.length() - 1);
                    Gson gson = new Gson();
                    Type listType = new TypeToken<LinkedList<BackgroundHeadImage>>() {
                    }.getType();
                    List<BackgroundHeadImage> nameList = gson.fromJson(response2, listType);
                    for (BackgroundHeadImage na : nameList) {
                        imageUrls.add(na.getCover());
                    }
                    // The header now cycles the downloaded cover URLs starting with the first
                    // colour, and the listener below replaces the earlier one so pages get colour
                    // only, without the local drawable.
                    materialViewPager.initPage(HeaderDesign.fromColorResAndUrlList(colors[0], imageUrls));
                    //viewPager顶部标题栏设置颜色
                    materialViewPager.setMaterialViewPagerListener(new MaterialViewPager.Listener() {
                        @Override
                        public HeaderDesign getHeaderDesign(int page) {
                            int index = page % colors.length;
                            return HeaderDesign.fromColorRes(colors[index]);
                        }
                    });
                }
            });
        }

        // Binds the title strip to the pager so its tabs show getPageTitle for each channel.
        materialViewPager.getPagerTitleStrip().setViewPager(materialViewPager.getViewPager());
        // The limit equals the page count at setup, so the ViewPager keeps every channel page
        // alive instead of recreating pages while swiping.
        materialViewPager.getViewPager().setOffscreenPageLimit(
                materialViewPager.getViewPager().getAdapter().getCount());

        if (logoView != null) {
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("NewsCenterFragment", "onActivityResult" + requestCode);
        // Only successful results are applied; request code 0 is the one sent by the add-channel
        // menu item.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    String userChannel = data.getStringExtra("userChannels");
                    Log.d("NewsCenterFragment", "userId" + userChannel);
                    // An empty or unchanged selection leaves the pager untouched.
                    if (TextUtils.isEmpty(userChannel) || userChannel.equals(myChannels)) return;
                    ArrayList<Integer> uIds = new ArrayList<>();
                    // Same comma parsing as in initPagers, into a fresh list so channelIds is
                    // changed only after the whole string has parsed.
                    for (int i = 0; i < userChannel.length(); ) {
                        char c = userChannel.toCharArray()[i];
                        String s = "";
                        while (c != ',') {
                            s += c;
                            if (i < userChannel.length() - 1) {
                                c = userChannel.toCharArray()[++i];
                            } else {
                                c = ',';
                            }
                        }
                        i++;
                        uIds.add(Integer.parseInt(s));
                    }
                    // Cleared and refilled rather than replaced, because pagerAdapter holds this
                    // same list; notifyDataSetChanged then rebuilds every page through
                    // POSITION_NONE.
                    channelIds.clear();
                    channelIds.addAll(uIds);
                    pagerAdapter.notifyDataSetChanged();
                    materialViewPager.invalidate();
                    // Recorded after the pager is updated, so the next identical result returns
                    // early.
                    myChannels = userChannel;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_news_center, menu);
        // The shared menu's clear-history item belongs to HistoryFragment, so it is hidden here.
        menu.findItem(R.id.menu_news_clear_history).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Unlike the list screens, a visibility change here does not rebuild the pages.
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //点击添加新闻频道
            case R.id.menu_news_add_channel:
                // Request code 0 sends the result to the case 0 branch of onActivityResult.
                startActivityForResult(new Intent(activity, SelecteChannelsActivity.class), 0);
                break;
            default:
                break;
        }
        // Every item is reported as handled by returning true.
        return true;
    }

    @Override
    public void onStop() {
        System.gc();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each channel's carousel posts itself again every 6 s until it is stopped.
        for (SelectNewsChannel channel : channels) {
            channel.getBaseTabPager().stopHeadNewsCarousel();
        }
    }

}
