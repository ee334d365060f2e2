/*
 * Stand-in for Umeng's update listener (UmengUpdateListener): told the outcome of an update check,
 * status 0 when an update is available and 1 when there is none.
 */
package com.umeng.update;

public interface d {

	void a(int updateStatus, e updateInfo);
}
