/*
 * Lets a pager adapter report how many distinct items it holds.
 */
package com.lannetro.widget;

public interface InfinitePagerAdapter {
    int getRealCount();
}
