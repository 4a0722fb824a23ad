/*
 * Empty FragmentActivity subclass that adds no behavior of its own.
 */
package com.lannetro.ui.activity.base;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

}
