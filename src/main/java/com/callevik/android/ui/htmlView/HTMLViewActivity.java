/*
 * Hosts the HTML fragment under a toolbar and shares the shown page as a PDF. onCreate passes the
 * whole intent extras bundle to the fragment as its arguments. The fragment then calls back
 * through HtmlViewCallbacks to hand over its WebView and answer summary and to show or hide the
 * share button. Tapping share asks for storage permissions and, once they are granted, prints the
 * WebView to an A4 PDF named after the answer id or the title.
 */
package com.callevik.android.ui.htmlView;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jakewharton.rxbinding.view.RxView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.MediaFileUtils;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.base.BaseFragment;
import com.callevik.android.utils.ObjectUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class HTMLViewActivity extends BaseActivity implements HtmlViewCallbacks {
    /**
     * Set by the fragment in onCreateView and null until then; read only when sharing.
     */
    WebView webView;
    String title;
    ImageButton shareButton;
    ModelFormAnswerSummary answerSummary;

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectHTMLView(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htmlview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        shareButton = toolbar.findViewById(R.id.shareButton);
        // Only the first tap in any 400 ms window reaches onShareClicked, so quick repeated taps
        // start one share.
        RxView.clicks(shareButton)
                .throttleFirst(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::onShareClicked);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The extras must be present; the same bundle becomes the fragment's arguments, so the
        // content keys reach the fragment unchanged.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        getSupportActionBar().setTitle(title);

        BaseFragment fragmentHtmlView = new FragmentHtmlView();
        fragmentHtmlView.setArguments(bundle);
        Fragment fragment = fragmentHtmlView;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_view, fragment);
        fragmentTransaction.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        // Every item is reported as handled, including ones not matched above.
        return true;
    }

    @Override
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void setAnswerSummary(ModelFormAnswerSummary modelFormAnswerSummary) {
        this.answerSummary = modelFormAnswerSummary;
    }

    private void onShareClicked(Void __) {
        sharePdf();
    }

    private void sharePdf() {
        // Returns early while Dexter is still handling an earlier permission request, which the
        // click throttle alone does not prevent.
        if (Dexter.isRequestOngoing()) {
            return;
        }

        MultiplePermissionsListener multiplePermissionsListener = new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                // Both storage permissions must be granted before anything is printed.
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    PhoneHelper.showProgressDialog(getString(R.string.preparing_pdf_for_sharing));

                    String jobName = getString(R.string.app_name) + " Document";
                    // A PDF is written only on Lollipop and later, because the print call sits
                    // inside both version checks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                        // A4 page at 600 by 600 dpi with no minimum margins.
                        PrintAttributes pdfAttributes = new PrintAttributes.Builder()
                                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                                .build();

                        File file = MediaFileUtils.getCallevikDirectory();
                        android.print.PdfPrintHelper printHelper = new android.print.PdfPrintHelper(pdfAttributes);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The file is named with the answer id plus ".pdf" when a summary
                            // exists, otherwise with the title followed by the current epoch
                            // milliseconds, so a title "Report" at 123 ms gives "Report123.pdf".
                            if (ObjectUtils.isNotNull(answerSummary)) {
                                printHelper.print(webView.createPrintDocumentAdapter(jobName), file, answerSummary.getAnswerId().toString() + ".pdf");
                            } else {
                                printHelper.print(webView.createPrintDocumentAdapter(jobName), file, title + System.currentTimeMillis() + ".pdf");
                            }
                        }
                    }
                }
                // Checked separately from the grant branch, so a permanently denied permission
                // always produces the gallery-permission toast.
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    ToastUtils.showToastFromResource(R.string.gallery_permission);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continues straight to the system dialog without showing any rationale.
                permissionToken.continuePermissionRequest();
            }
        };

        Dexter.checkPermissions(multiplePermissionsListener
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    @Override
    public void setShareButtonVisible(boolean visible) {
        if (visible) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }
}
