/*
 * Stand-in for Umeng's update response (UpdateResponse): the update an update check found. The
 * update stand-in never finds one, so it hands none on.
 */
package com.umeng.update;

public class e {
}
