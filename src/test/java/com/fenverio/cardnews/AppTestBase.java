package com.fenverio.cardnews;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs the app in Robolectric against the news stand-in serving the sample data, on
 * Wi-Fi unless it says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startNews() throws Exception {
        AppHost.startNews(AppHost.SAMPLE);
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void resetApp() throws Exception {
        AppHost.reset();
    }

    /**
     * The active network: a ConnectivityManager type, or -1 for none.
     */
    protected static void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Lets the list stop at its bottom, as a finger would: scroll there, then go idle.
     */
    protected static void stopAtBottom(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        scroll(list, RecyclerView.SCROLL_STATE_DRAGGING);
        scroll(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Puts the list in a scroll state, as a finger would.
     */
    protected static void scroll(RecyclerView list, int state) throws Exception {
        Method setScrollState = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        setScrollState.setAccessible(true);
        setScrollState.invoke(list, state);
    }

    /**
     * Pulls the list's refresh layout, as a finger would.
     */
    protected static void pullToRefresh(RecyclerView list) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }
}
