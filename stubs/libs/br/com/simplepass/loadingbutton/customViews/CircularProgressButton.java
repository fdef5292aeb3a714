// Stand-in for loading-button-android's button (not served): a plain button whose loading state
// shows a loading text in place of its own until revertAnimation() brings that back.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularProgressButton extends Button {

  private CharSequence idleText;

  public CircularProgressButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void startAnimation() {
    if (idleText == null) {
      idleText = getText();
      setText("…");
    }
  }

  public void revertAnimation() {
    if (idleText != null) {
      setText(idleText);
      idleText = null;
    }
  }
}
