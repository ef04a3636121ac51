/*
 * Callback through which a hosting activity learns which fragment is shown.
 */
package com.fenverio.cardnews.fragment;

public interface BackHandledInterface {

    /**
     *
     * 切换时候调用
     *
     */
    void setSelectedFragment(BaseFragment selectedFragment);

}
