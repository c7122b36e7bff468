/*
 * Runs an online card payment inside a WebView and reports the outcome to the screen that launched
 * it. onCreate reads the form, the payment entry and the page address from the intent extras, then
 * loads that page. PaymentWebViewClient watches each navigation for gateway return addresses and
 * copies their query values into the shared paymentEntry. A mihpayid response address, a cancel
 * flag or the back key sets the status and calls submitPayment, which posts the entry and finishes
 * with 11 plus the amount, or with 12 or 13. The final status is SUCCESS only if an earlier
 * _axis_response.php page set paymentSucceeded.
 */
package com.callevik.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.PaymentRequest;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.PaymentEntry;

import java.io.IOException;

public class PaymentActivity extends BaseActivity {

    String merchantId;
    private ModelForm modelForm;
    private String formAnswerKey;
    private boolean paymentSucceeded;
    /**
     * Starts as an empty entry so the WebView client and the back key have an object to write into
     * before loadExtras replaces it.
     */
    PaymentEntry paymentEntry = new PaymentEntry();

    private void loadExtras() {
        // Extras are read in order; if JSON parsing throws, the exception is only printed and
        // every field after the failing read keeps its earlier value.
        try {
            Bundle bundle = getIntent().getExtras();
            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            modelForm = objectMapper.readValue(bundle.getString("modelForm"), ModelForm.class);
            merchantId = bundle.getString("bundlePaymentPortalMerchantId");
            bundle.getString("bundlePaymentPortalName");
            paymentEntry = objectMapper.readValue(bundle.getString("paymentEntry"), PaymentEntry.class);
            // Copies the form's group id onto the entry before it is ever submitted.
            paymentEntry.setGroupId(modelForm.getGroupId());
            formAnswerKey = bundle.getString("FORM_ANSWER_KEY");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    private void finishWithPayment(int resultCode, Double amount) {
        // Reuses the launch intent, so the caller gets back its original extras alongside the paid
        // amount and the form answer key it passed in.
        Intent intent = getIntent();
        intent.putExtra("AMOUNT_PAID", amount);
        intent.putExtra("FORM_ANSWER_KEY", formAnswerKey);
        setResult(resultCode, intent);
        finish();
    }



    private void submitPayment() {
        // The currency is stamped on every submission, including cancellations and failures.
        paymentEntry.setCurrency(ChatTextFormatter.getCurrencySymbol());
        ApiClient.enqueueWithProgress(
            ApiClient.getRetrofit().create(PaymentRequest.class).createPayment(paymentEntry),
            null,
            new ResponseCallback() {
                @Override
                public void execute(SPResult spResult) {
                    // The outcome comes from the status this activity set on paymentEntry, not
                    // from spResult; for example, status CANCELLED finishes with result 13 and no
                    // amount.
                    switch (paymentEntry.getStatus()) {
                        case "SUCCESS":
                            finishWithPayment(11, paymentEntry.getAmount());
                            break;
                        case "FAILED":
                        // Any status other than SUCCESS or CANCELLED falls into this branch and
                        // returns 12.
                        default:
                            finishWithResult(12);
                            break;
                        case "CANCELLED":
                            finishWithResult(13);
                            break;
                    }
                }
            }
        );
    }

    @Override
    protected void injectDependencies(final ActivityComponent activityComponent) {
        activityComponent.injectPayment(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        loadExtras();
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_payment_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.online_payment);
        WebView webView = (WebView) findViewById(R.id.activity_payment_webview);
        // The merchantId extra is used as the address of the payment page.
        webView.loadUrl(merchantId + "");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The inherited progress dialog stays up until the client's onPageFinished dismisses it.
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        webView.setWebViewClient(new PaymentWebViewClient());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close the screen directly: it records a cancellation and returns true, and
        // the activity finishes with result 13 only after the server answers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            paymentEntry.setStatus("CANCELLED");
            submitPayment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class PaymentWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            Uri uri = Uri.parse(url);
            // The mihpayid address marks the final response page; its status depends on whether an
            // Axis response page was seen before it.
            if (url.contains("response?mihpayid")) {
                paymentEntry.setPg_txn_id(uri.getQueryParameter("mihpayid"));
                if (paymentSucceeded) {
                    paymentEntry.setStatus("SUCCESS");
                } else {
                    paymentEntry.setStatus("FAILED");
                }
                submitPayment();
            } else if (url.contains("https://migs.mastercard.com.au/ssl?paymentId")) {
                paymentEntry.setPgPaymentId(uri.getQueryParameter("paymentId"));
            } else if (url.contains("_axis_response.php?")) {
                paymentEntry.setOrderInfo(uri.getQueryParameter("vpc_OrderInfo"));
                // vpc_Amount is in hundredths, so a value of 12550 is stored as 125.5.
                paymentEntry.setAmount(Double.parseDouble(uri.getQueryParameter("vpc_Amount")) / 100);
                paymentEntry.setMessage(uri.getQueryParameter("vpc_Message"));
                paymentSucceeded = true; // the later response URL then marks the payment as successful
            } else if (url.contains("&cancelled=1")) {
                paymentEntry.setStatus("CANCELLED");
                submitPayment();
            }
            // Loading the address in the same view and returning true keeps the page inside this
            // WebView, so the next redirect also comes back through this method.
            view.loadUrl(url);
            return true;
        }
    }
}
