/*
 * Stand-in for Umeng's update listener (UmengUpdateListener): told the outcome of an update check,
 * status 0 with the newer version when an update is available, 1 when there is none and 3 when
 * the update service did not answer.
 */
package com.umeng.update;

public interface d {

	void a(int updateStatus, e updateInfo);
}
