// Stand-in for AdMob's ad listener (play-services-ads is not served): the one callback the app uses.
package com.google.android.gms.ads;

public abstract class AdListener {

  public void onAdClosed() {
  }
}
