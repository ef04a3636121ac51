/*
 * Supplies a reusable component, wires its events and binds data for a position.
 */
package com.fenverio.cardnews.view.MyRecyclerView;

public interface ABAdapterTypeRender<T> {

    T getReusableComponent();

    void fitEvents();

    void fitDatas(int pos);
}
