/*
 * Shows a web page in a plain Dialog with a close button and keeps the newest fragment in a static
 * field. newInstance sets sInstance before the dialog is shown, and onDismiss clears it, so
 * callers can ask getInstance whether a page is open. Close sends CLICK_CANCEL, which notifies the
 * listener and then dismisses.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import jp.co.veltedor.android.common.AppR;

// A page in a dialog; one at a time, so getInstance is null while none is open.
public class AppWebViewDialogFragment extends AppDialogFragment {

    static private AppWebViewDialogFragment sInstance;

    private String mUrl;

    static public AppWebViewDialogFragment getInstance() {
        return sInstance;
    }

    static public AppWebViewDialogFragment newInstance(String url, NoticeDialogListener listener) {
        AppWebViewDialogFragment f = new AppWebViewDialogFragment();
        f.mUrl = url;
        f.mListener = listener;
        // Set on creation, before the dialog shows; any later newInstance replaces it.
        sInstance = f;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(AppR.layout.webview_dialog_layout);
        ((WebView) dialog.findViewById(AppR.id.webview)).loadUrl(mUrl);
        dialog.findViewById(AppR.id.button_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                notifyEvent(EventParam.CLICK_CANCEL, null);
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared on every dismiss, so getInstance is null again once the page has closed.
        sInstance = null;
    }
}
