/*
 * Builds an alert dialog from its own layout: the title and icon come from the builder, and the
 * layout holds an optional custom view, an optional message and up to three buttons. Each button
 * click goes to notifyEvent with the EventParam at the same index, so the listener gets 0, 1 or 2
 * and the dialog then closes. The first newInstance suits a custom view, the second a message with
 * its own button labels.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.co.veltedor.android.common.AppR;

public class AppAlertDialogFragment extends AppDialogFragment {

    // The buttons shown: OK; OK and Cancel; OK, No and Cancel.
    public enum AlertDialogType { alertOk, alertOkCancel, alertOkNoCancel }

    private AlertDialogType mType;
    private String mTitle;
    private int mIconId;
    private View mView;
    private String mMessage;
    private String[] mLabels; // OK, No, Cancel; a null label keeps the layout's

    static public AppAlertDialogFragment newInstance(AlertDialogType type, String title, int iconId, View view, NoticeDialogListener listener) {
        AppAlertDialogFragment f = new AppAlertDialogFragment();
        f.mType = type;
        f.mTitle = title;
        f.mIconId = iconId;
        f.mView = view;
        f.mListener = listener;
        return f;
    }

    // The form for confirm dialogs: a message and the buttons' labels.
    static public AppAlertDialogFragment newInstance(AlertDialogType type, String title, String message,
            String okLabel, String noLabel, String cancelLabel, NoticeDialogListener listener) {
        // Reuses the first form with no icon resource and no custom view, then adds the message
        // and the labels.
        AppAlertDialogFragment f = newInstance(type, title, 0, null, listener);
        f.mMessage = message;
        // Indexed like buttonIds and EventParam: 0 is OK, 1 is No, 2 is Cancel.
        f.mLabels = new String[] { okLabel, noLabel, cancelLabel };
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View layout = getActivity().getLayoutInflater().inflate(AppR.layout.alert_dialog_fragment_layout_horizontal, null);
        // The custom view goes into the layout's custom_layout container.
        if (mView != null) {
            ((ViewGroup) layout.findViewById(AppR.id.custom_layout)).addView(mView);
        }
        TextView message = layout.findViewById(AppR.id.message);
        message.setText(mMessage);
        // The first form leaves the message null, so its row is removed from the layout.
        message.setVisibility((mMessage != null) ? View.VISIBLE : View.GONE);

        // The buttons in EventParam's order.
        int[] buttonIds = new int[] { AppR.id.button_ok, AppR.id.button_no, AppR.id.button_cancel };
        for (int i = 0; i < buttonIds.length; i++) {
            // Index i is both the button's position in buttonIds and the ordinal of its
            // EventParam, so the two orders must stay the same.
            final EventParam event = EventParam.values()[i];
            Button button = layout.findViewById(buttonIds[i]);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    notifyEvent(event, null);
                }
            });
            // With no labels, or with a null label, the button keeps the text from the layout.
            if ((mLabels != null) && (mLabels[i] != null)) {
                button.setText(mLabels[i]);
            }
        }
        // alertOk shows OK only; alertOkCancel shows OK and Cancel; alertOkNoCancel shows all
        // three.
        layout.findViewById(AppR.id.button_no).setVisibility((mType == AlertDialogType.alertOkNoCancel) ? View.VISIBLE : View.GONE);
        layout.findViewById(AppR.id.button_cancel).setVisibility((mType == AlertDialogType.alertOk) ? View.GONE : View.VISIBLE);

        // The buttons live in the layout, so the builder gets no buttons of its own and every
        // click goes through notifyEvent.
        return new AlertDialog.Builder(getActivity()).setTitle(mTitle).setIcon(mIconId).setView(layout).create();
    }
}
