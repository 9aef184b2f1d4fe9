/*
 * Lists the documents in a dialog and answers through notifyEvent: a row hands over its path, New
 * an empty string and Cancel CLICK_CANCEL. The list is built in onCreateDialog, so the activity
 * must be a GameAppCommonActivity by then. Deleting takes two steps. A row's delete button stores
 * its file in mDeleteFile and opens a confirmation with this fragment as its listener. On OK,
 * onDialogFragmentEvent deletes that file and reads the folder again.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

import jp.co.veltedor.android.common.AppR;
import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2App.GLES2IFApp;

// The documents (GLES2IFApp.FILE_FILTER) in the activity's documents folder. Choosing one hands its path
// to the listener with CLICK_OK; New hands an empty path. A row's delete button asks first.
public class AppFileDialogFragment extends AppDialogFragment implements AppDialogFragment.NoticeDialogListener {

    private String mTitle;
    private File mDirectory;
    private ArrayAdapter<File> mAdapter;
    /**
     * Set when a row's delete button is pressed and read only when the confirmation comes back
     * with OK.
     */
    private File mDeleteFile;

    static public AppFileDialogFragment newInstance(String title, NoticeDialogListener listener) {
        AppFileDialogFragment f = new AppFileDialogFragment();
        f.mTitle = title;
        f.mListener = listener;
        return f;
    }

    /**
     * A name is kept if it ends with any FILE_FILTER entry, compared case-sensitively. The result
     * is sorted in File's natural order by path, so a.toy comes before b.TOY.
     */
    private File[] documents() {
        File[] files = mDirectory.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                for (String extension : GLES2IFApp.FILE_FILTER) {
                    if (name.endsWith(extension)) {
                        return true;
                    }
                }
                return false;
            }
        });
        Arrays.sort(files);
        return files;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The folder is read each time the dialog is built.
        mDirectory = ((GameAppCommonActivity) getActivity()).getDocumentDirectory();
        // Taken once per dialog; a row gets the checkmark when its full path equals this path.
        final String openPath = GLES2IF.AppFilePath();
        View layout = getActivity().getLayoutInflater().inflate(AppR.layout.file_dialog_fragment_layout, null);
        ((TextView) layout.findViewById(AppR.id.dir_path)).setText(mDirectory.getPath());

        // The row layout's file_name view is the adapter's text view; super.getView inflates or
        // recycles the row, then every field is set again for this file.
        mAdapter = new ArrayAdapter<File>(getActivity(), AppR.layout.file_dialog_row, AppR.id.file_name) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                final File file = getItem(position);
                ((TextView) row.findViewById(AppR.id.file_name)).setText(file.getName());
                ((TextView) row.findViewById(AppR.id.file_size)).setText(Formatter.formatShortFileSize(getContext(), file.length()));
                ((TextView) row.findViewById(AppR.id.create_time)).setText(DateFormat.getDateTimeInstance().format(new Date(file.lastModified())));
                // INVISIBLE rather than GONE keeps the checkmark's space, so the rows line up.
                row.findViewById(AppR.id.checkmark_image).setVisibility(file.getPath().equals(openPath) ? View.VISIBLE : View.INVISIBLE);
                row.findViewById(AppR.id.delete_button).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Remembered here because the answer arrives later, in
                        // onDialogFragmentEvent.
                        mDeleteFile = file;
                        // Null labels keep the confirmation's default button texts, and the file
                        // name becomes its title.
                        AppAlertDialogFragment.newInstance(AppAlertDialogFragment.AlertDialogType.alertOkCancel, file.getName(),
                                getString(AppR.string.confirm_delete_file), null, null, null, AppFileDialogFragment.this)
                                .show(getFragmentManager(), "ConfirmDeleteFile");
                    }
                });
                return row;
            }
        };
        mAdapter.addAll(documents());

        ListView list = layout.findViewById(AppR.id.list1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row's full path is the item the listener receives with CLICK_OK.
                notifyEvent(EventParam.CLICK_OK, mAdapter.getItem(position).getPath());
            }
        });
        layout.findViewById(AppR.id.button_new).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty path tells the listener to start a new document rather than open one.
                notifyEvent(EventParam.CLICK_OK, "");
            }
        });
        layout.findViewById(AppR.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                notifyEvent(EventParam.CLICK_CANCEL, null);
            }
        });
        return new AlertDialog.Builder(getActivity()).setTitle(mTitle).setView(layout).create();
    }

    // The delete confirmation: OK deletes the file and refreshes the list.
    public void onDialogFragmentEvent(DialogFragment fragment, int event, Object item) {
        // Only OK deletes. The list is then cleared and reread from the folder, so it shows what
        // is on disk after the delete.
        if (event == EventParam.CLICK_OK.ordinal()) {
            mDeleteFile.delete();
            mAdapter.clear();
            mAdapter.addAll(documents());
        }
    }
}
