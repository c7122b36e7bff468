/*
 * Drives a print adapter through its two callback stages: print asks for a layout with the stored
 * attributes, and only once layout finishes does it open the target file and ask for every page to
 * be written. Each ending, whether layout or write fails, is cancelled or succeeds, dismisses the
 * shared progress dialog, so callers show one before calling print. The descriptor is opened
 * inside the layout callback and closed in every write outcome, and only a finished write hands
 * the file to share.
 */
package android.print;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.PhoneHelper;

import java.io.File;
import java.io.IOException;

/**
 * Writes what a PrintDocumentAdapter (a WebView's) lays out into a PDF file, then closes the
 * progress dialog and offers the file to the share sheet. It sits in android.print to reach the
 * constructors of the layout and write callbacks.
 */
public class PdfPrintHelper {

    /**
     * Final and set once, so one helper lays out every document it prints with the same media
     * size, resolution and margins.
     */
    private final PrintAttributes printAttributes;

    public PdfPrintHelper(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    public void print(final PrintDocumentAdapter printAdapter, final File directory, final String fileName) {
        printAdapter.onLayout(null, printAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final File file = new File(directory, fileName);
                final ParcelFileDescriptor descriptor = open(file);
                // If the file cannot be created or opened, the write is skipped, but the dialog
                // still has to be dismissed or it would stay on screen.
                if (descriptor == null) {
                    PhoneHelper.dismissProgressDialog();
                    return;
                }
                // ALL_PAGES asks for every page the layout produced; the new CancellationSignal is
                // held by nothing else, so nothing in this class cancels the write.
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                close(descriptor);
                                PhoneHelper.dismissProgressDialog();
                                share(file);
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                close(descriptor);
                                PhoneHelper.dismissProgressDialog();
                            }

                            @Override
                            public void onWriteCancelled() {
                                close(descriptor);
                                PhoneHelper.dismissProgressDialog();
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                PhoneHelper.dismissProgressDialog();
            }

            @Override
            public void onLayoutCancelled() {
                PhoneHelper.dismissProgressDialog();
            }
        }, null);
    }

    /**
     * Creates missing parent directories and the file, then opens it read-write with truncation,
     * so a longer PDF of the same name leaves no trailing bytes. Returns null on IOException,
     * which print takes as the signal to stop.
     */
    private static ParcelFileDescriptor open(File file) {
        try {
            File directory = file.getParentFile();
            if (directory != null && !directory.exists()) {
                directory.mkdirs();
            }
            file.createNewFile();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_TRUNCATE);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Close errors are only logged; the write outcome is already decided and every caller goes on
     * to dismiss the dialog.
     */
    private static void close(ParcelFileDescriptor descriptor) {
        try {
            descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a current activity to start the chooser; when there is none, the PDF stays on disk and
     * nothing is shown.
     */
    private static void share(File file) {
        Activity activity = ApplicationFile.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The authority must match a FileProvider the app declares, and the file must lie under
        // one of that provider's paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.png.android.provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
