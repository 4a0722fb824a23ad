/*
 * ListView subclass that adds nothing beyond the two-argument constructor used when inflating from
 * XML.
 */
package com.lannetro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 经验列表，每行的删除由适配器的 delete_item 处理
 */
public class DeleteListView extends ListView {

    public DeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
