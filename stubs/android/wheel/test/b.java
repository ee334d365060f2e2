/*
 * Stand-in for the wheel widget's changing listener (android.wheel.test; not served by any
 * registry): told each time a WheelView's current item changes.
 */
package android.wheel.test;

public interface b {

	void a(WheelView wheel, int oldValue, int newValue);
}
