package com.dorvinia.lizhifm.common.base.listeners.live;

/**
 * A list row view that shows one item; position is the item's place in its list.
 */
public interface IItemView<T> {
    void setData(int position, T data);
}
