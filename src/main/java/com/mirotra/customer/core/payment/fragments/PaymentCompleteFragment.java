package com.mirotra.customer.core.payment.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProvider;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.order.network.dtos.OrderDto2;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.payment.models.PaymentFormResult;
import com.mirotra.customer.core.payment.processors.BasePaymentProcessor;

import presenters.PresenterProvider;
import rx.android.schedulers.AndroidSchedulers;
import views.PaymentView;

/**
 * The payment goes on in the web-form processor's payment page, opened here in a web view for the
 * order's total and the chosen instrument. While the page is open the web payment is in progress.
 * When the page goes on to the processor's return URL, the payment is finished through the
 * processor: the host then shows the order paid, or the failure.
 */
public class PaymentCompleteFragment extends BaseFragment {

    private WebView webView;
    private PaymentDetailsViewModel viewModel;

    public static PaymentCompleteFragment newInstance() {
        return new PaymentCompleteFragment();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(PaymentDetailsViewModel.class);
        addSubscription(viewModel.loadOrder(true, false).observeOn(AndroidSchedulers.mainThread()).subscribe(this::start, this::fail));
    }

    private void start(OrderDto2 order) {
        BasePaymentProcessor processor = order.store.getPaymentProcessor();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (url.startsWith(processor.getReturnUrl())) {
                    view.stopLoading();
                    finishPayment(processor, order, url);
                }
            }
        });
        addSubscription(processor.startPaymentForm(order.id, order.storeId, order.total, viewModel.getPaymentInstrumentLive().getValue())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(form -> open((PaymentFormResult) form), error -> fail((Throwable) error)));
    }

    private void open(PaymentFormResult form) {
        viewModel.setWebPaymentInProgress(true);
        if (form.html != null) {
            webView.loadDataWithBaseURL(form.url, form.html, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(form.url);
        }
    }

    /** The instrument that the return URL tells of, if the processor reads one, goes with the finish. */
    private void finishPayment(BasePaymentProcessor processor, OrderDto2 order, String returnUrl) {
        addSubscription(processor.finishPaymentForm(order.id, order.storeId, processor.findInstrument(returnUrl, order.id))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> paid(), error -> fail((Throwable) error)));
    }

    private void paid() {
        viewModel.setWebPaymentInProgress(false);
        ((PresenterProvider) requireActivity()).getPresenter().finish();
    }

    /** A failed payment stays in progress, so that choosing another option voids it. */
    private void fail(Throwable error) {
        ((PaymentView) requireActivity()).onError(error);
    }
}
