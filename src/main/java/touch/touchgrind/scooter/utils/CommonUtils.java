/*
 * Opens a link with an ACTION_VIEW intent and leaves the choice of app to the system.
 */
package touch.touchgrind.scooter.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CommonUtils {

  public static void openLink(Context context, String link) {
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
  }
}
