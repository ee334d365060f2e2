/*
 * Runnable posted to the UI handler that calls showPage on the LoginDialog behind the
 * SplashHandler, with the layout and stage fixed at construction.
 */
package talrinex.android.sdk.account;

import android.widget.RelativeLayout;

class SplashFinisher implements Runnable
{
   SplashFinisher(SplashHandler splashHandler, RelativeLayout rl, int i)
   {
      owner = splashHandler;
      layout = rl;
      stage = i;
   }

   final SplashHandler owner;

   private final RelativeLayout layout;
   private final int stage;

   @Override public void run()
   {
      owner.owner.showPage(layout, stage);
   }
}
