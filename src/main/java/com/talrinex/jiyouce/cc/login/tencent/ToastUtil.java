package com.talrinex.jiyouce.cc.login.tencent;

import android.widget.Toast;

/**
 * The one login message toast that ToastRunnable shows, so that a new message replaces the old.
 */
public class ToastUtil {

	public static Toast toast;
}
