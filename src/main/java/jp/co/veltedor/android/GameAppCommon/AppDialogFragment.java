package jp.co.veltedor.android.GameAppCommon;

import android.app.DialogFragment;
import android.content.DialogInterface;

public class AppDialogFragment extends DialogFragment {

    public interface NoticeDialogListener {
        // event is an EventParam's ordinal; item is what the dialog hands back, or null.
        void onDialogFragmentEvent(DialogFragment fragment, int event, Object item);
    }

    public enum EventParam { CLICK_OK, CLICK_NO, CLICK_CANCEL }

    protected NoticeDialogListener mListener;

    // The listener hears the event while the dialog is still open; then the dialog closes.
    protected void notifyEvent(EventParam event, Object item) {
        if (mListener != null) {
            mListener.onDialogFragmentEvent(this, event.ordinal(), item);
        }
        dismiss();
    }

    // Back or a touch outside counts as Cancel.
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyEvent(EventParam.CLICK_CANCEL, null);
    }
}
