package com.mirotra.customer.core.payment.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.yumasoft.ypos.toki.customer.R;

import presenters.PresenterProvider;

/**
 * The order ready to be paid: its total and the chosen card, to pay or to cancel (back to the
 * tips).
 */
public class PaymentProcessingFragment extends BaseFragment {

    /** The host: the user cancelled the payment here. */
    public interface Callbacks {
        void onPaymentCancelled();
    }

    private View payButton;

    public static PaymentProcessingFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.payment_f_processing);
        PaymentProcessingFragment fragment = new PaymentProcessingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PaymentDetailsViewModel viewModel = new ViewModelProvider(requireActivity()).get(PaymentDetailsViewModel.class);
        TextView amount = findView(R.id.payment_amount);
        TextView instrument = findView(R.id.payment_instrument);
        viewModel.orderTotal.observe(getViewLifecycleOwner(), amount::setText);
        viewModel.paymentInstrumentName.observe(getViewLifecycleOwner(), instrument::setText);
        payButton = findView(R.id.payment_pay);
        bindClick(R.id.payment_pay, v -> pay());
        bindClick(R.id.payment_cancel, v -> ((Callbacks) requireActivity()).onPaymentCancelled());
    }

    private void pay() {
        payButton.setEnabled(false);
        ((PresenterProvider) requireActivity()).getPresenter().payWithSelectedInstrument();
    }

    /** Shown again for a changed order: it can be paid again. */
    @Override
    public void refresh() {
        if (payButton != null) {
            payButton.setEnabled(true);
        }
    }
}
