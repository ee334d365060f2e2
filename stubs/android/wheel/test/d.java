/*
 * Stand-in for the wheel widget's scrolling listener (android.wheel.test; not served by any
 * registry): a() when a WheelView starts to spin, b() when the spin has ended.
 */
package android.wheel.test;

public interface d {

	void a(WheelView wheel);

	void b(WheelView wheel);
}
