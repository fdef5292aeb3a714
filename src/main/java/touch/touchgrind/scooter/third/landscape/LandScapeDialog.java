/*
 * A full-width dialog with a single go button that forwards its tap to an OnLandScapeDialog
 * callback set by the host. Touches outside the dialog do not close it.
 */
package touch.touchgrind.scooter.third.landscape;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;

import touch.touchgrind.scooter.R;

public class LandScapeDialog extends DialogFragment {

    private OnLandScapeDialog onLandScapeDialog;

    /**
     * Returns a new fragment on each call; nothing is shared between instances.
     */
    public static LandScapeDialog getInstance() {
        return new LandScapeDialog();
    }

    public void setOnLandScapeDialog(OnLandScapeDialog listener) {
        this.onLandScapeDialog = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        if (dialog.getWindow() != null) {
            // A custom background drawable replaces the default window frame; the width stretches
            // to the parent while the height follows the content.
            dialog.getWindow().setBackgroundDrawable(ResourcesCompat.getDrawable(
                    getResources(), R.drawable.base_dialog_bg, null));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_landscape, container, false);
        Button goButton = view.findViewById(R.id.go_button);
        // The listener must be set before the button is tapped, since it is called without a null
        // check.
        goButton.setOnClickListener(v -> onLandScapeDialog.onGoClick());
        return view;
    }

    public interface OnLandScapeDialog {
        void onGoClick();
    }
}
