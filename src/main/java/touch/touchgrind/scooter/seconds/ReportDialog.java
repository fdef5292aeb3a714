/*
 * Shows a dialog with email and message fields and a report button. The dialog uses a custom
 * background drawable, spans the full width and ignores taps outside it. Pressing report checks
 * that both fields are non-blank after trimming, then hands control to the listener the host has
 * set. This class sends nothing itself and never dismisses itself.
 */
package touch.touchgrind.scooter.seconds;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import touch.touchgrind.scooter.R;

public class ReportDialog extends DialogFragment {

  private Button report;
  private TextView email;
  private TextView message;
  /**
   * This listener is a plain field that is not kept when the fragment is recreated. After a
   * rotation the host must set it again, which StepsActivity does by looking up the fragment's
   * tag.
   */
  private OnReportClickListener onReportClickListener;

  public static ReportDialog getInstance() {
    return new ReportDialog();
  }


  public void setOnReportClickListener(OnReportClickListener onReportClickListener) {
    this.onReportClickListener = onReportClickListener;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    // This is a bare Dialog whose content comes from onCreateView. Only the window's look and size
    // are set here.
    Dialog dialog = new Dialog(getContext());
    if (dialog.getWindow() != null) {
      dialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.base_dialog_bg, null));
      dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_report, container, false);
    report = view.findViewById(R.id.report_button);
    email = view.findViewById(R.id.email);
    message = view.findViewById(R.id.message);
    report.setOnClickListener(v -> {
      // Email is checked before message, so only one toast shows per press. Input made only of
      // spaces counts as empty.
      if (email.getEditableText().toString().trim().isEmpty()) {
        Toast.makeText(getContext(), "Please enter your email", Toast.LENGTH_SHORT).show();
        return;
      }

      if (message.getEditableText().toString().trim().isEmpty()) {
        Toast.makeText(getContext(), "Please enter a message", Toast.LENGTH_SHORT).show();
        return;
      }

      // A listener must have been set before the button is pressed. Closing the dialog is left to
      // that listener.
      onReportClickListener.onReportClick();
    });
    return view;
  }

  public interface OnReportClickListener {

    void onReportClick();
  }

}
