// Stand-in for the MultiType library's Item (the served artifact lacks it): a marker for list rows.
package me.drakeet.multitype;

/**
 * Marks a class whose objects are rows of a multi-type list.
 */
public interface Item {
}
