/*
 * Holds the list page size and turns an item count into a page count.
 */
package com.lannetro;

public class Config {
    public static final int PAGE_SIZE = 20;

    /** 列表已载入的页数 */
    public static int loadedPages(int itemCount) {
        // Rounds up: 41 items give (41 + 19) / 20 = 3 pages, 40 give 2, and 0 items give 0.
        return (itemCount + PAGE_SIZE - 1) / PAGE_SIZE;
    }
}
