/*
 * Base for screen fragments that ties their setup to the fragment lifecycle. onCreate captures the
 * host activity, which must implement BackHandledInterface and, for the cast in onActivityCreated,
 * be an AppCompatActivity. onCreateView delegates to the subclass createView, where the shown
 * subclasses call setupDrawer so the toolbar field is filled before onActivityCreated installs it
 * as the action bar and then calls initPagers. onStart reports the fragment to the host as the
 * selected one.
 */
package com.fenverio.cardnews.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenverio.cardnews.R;

public abstract class BaseFragment extends Fragment {
    protected Toolbar toolbar;
    protected BackHandledInterface backHandler;
    protected Activity activity;

    /**
     * Needs a drawer_layout view in the host activity; the toggle drives the toolbar's navigation
     * icon from the drawer, and syncState makes the icon match the drawer's current open or closed
     * state.
     */
    void setupDrawer(Toolbar toolbar) {
        this.toolbar = toolbar;
        DrawerLayout drawer = (DrawerLayout)activity.findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                activity, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();
        drawer.addDrawerListener(toggle);
    }

    /**
     * 创建view的时候执行，主要为初始化View
     *
     */
    public abstract View createView();

    /**
     *
     * View初始化后，展示内容
     *
     */
    public abstract void initPagers();

    /**
     * 是否是主界面
     *
     */
    public abstract boolean isTopLevel();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity)activity).setSupportActionBar(toolbar);
        initPagers();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BaseFragment", "onCreate");
        activity = getActivity();
        // A host without the interface fails here with ClassCastException, so backHandler is set
        // by the time onStart uses it.
        if (activity instanceof BackHandledInterface) {
            backHandler = (BackHandledInterface) activity;
        } else {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView();
    }

    @Override
    public void onStart() {
        super.onStart();
        backHandler.setSelectedFragment(this);
    }

}
