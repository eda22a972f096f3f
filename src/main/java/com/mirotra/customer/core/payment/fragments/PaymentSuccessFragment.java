/*
 * Shows the confirmation screen after a successful payment, filling its views from the
 * activity-scoped PaymentDetailsViewModel. bindViews looks up the views. onViewCreated then builds
 * the loading/content switcher, fetches the view model and calls observeViewModel, which depends
 * on both being set first. observeViewModel attaches one observer to each of the order number,
 * total, store and order date LiveData, each bound to the view lifecycle. The order-date observer
 * in turn registers an ApproximateTimeCallback on the sequence number, and the OK button opens the
 * history section.
 */
package com.mirotra.customer.core.payment.fragments;

import android.graphics.ImageDecoder;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.helpers.AnimationUtils;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.ListStateController;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.models.FragmentTag;
import com.mirotra.customer.core.payment.models.PaymentDetailsViewModel;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import java.io.IOException;
import java.util.Date;

import kotlin.Unit;

public final class PaymentSuccessFragment extends BaseFragment {
    /**
     * Shared factory. The null argument selects the public constructor, which just delegates to
     * the private one.
     */
    public static final Factory FACTORY = new Factory(null);

    /**
     * Also reported as the screen name through getScreenName.
     */
    private final String logTag = "PaymentSuccessFragment";

    @Override
    protected String getScreenName() {
        return logTag;
    }

    private TextView titleView;

    private TextView priceView;

    private TextView customTextView;

    private ImageView statusImage;

    private Button okButton;

    /**
     * The date observer shows or hides this layout as a whole, while ApproximateTimeCallback
     * controls only the time view inside it.
     */
    private LinearLayout approximateLayout;
    private TextView approximateDateView;
    private TextView approximateTimeView;

    /**
     * Switches between the loading and content views. It is built in onViewCreated, so it is null
     * before then.
     */
    private ListStateController contentSwitcher;

    /**
     * Obtained from the activity's ViewModelProvider, so it is the same instance for every
     * fragment of that activity that asks for PaymentDetailsViewModel the same way.
     */
    private PaymentDetailsViewModel viewModel;

    @Override
    protected void bindViews(View view) {
        // Later code null-checks each of these fields before using it.
        this.priceView = findView(R.id.price);
        this.titleView = findView(R.id.title);
        this.statusImage = findView(R.id.status_ok);
        this.okButton = findView(R.id.button);
        this.customTextView = findView(R.id.custom_text);
        this.approximateLayout = findView(R.id.approximate);
        this.approximateDateView = findView(R.id.approximate_date);
        this.approximateTimeView = findView(R.id.approximate_time);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.logScreen("mirotra.customer.payment.details");
        // The loading view is shown first, but observeViewModel ends by calling showContent in the
        // same call, so the loading state is replaced before onViewCreated returns.
        this.contentSwitcher = new ListStateController.Builder().loadingView(view.findViewById(R.id.loading_ui)).contentView(view.findViewById(R.id.content_ui)).fadeInAnimation(R.anim.new_fade_in).fadeOutAnimation(R.anim.new_fade_out).build();
        if (this.contentSwitcher != null) {
            this.contentSwitcher.showLoading();
        }
        FragmentActivity activity = requireActivity();
        // The view model must be set before observeViewModel, which reads its LiveData fields.
        // Activity scope lets this screen read data that other fragments of the activity put
        // there.
        this.viewModel = new ViewModelProvider(activity).get(PaymentDetailsViewModel.class);
        observeViewModel();
    }

    /**
     * Each LiveData is read through a local copy of viewModel and is observed only when both the
     * model and the field are non-null. A missing field leaves its view as the layout defines it.
     */
    private final void observeViewModel() {
        LiveData orderNumberText;
        LiveData orderDate;
        LiveData store;
        LiveData orderTotal;
        PaymentDetailsViewModel titleModel = this.viewModel;
        if (titleModel != null && (orderNumberText = titleModel.orderNumberText) != null) {
            // Puts the order number text into the activity title.
            final class TitleUpdater extends Lambda implements Function1 {
                TitleUpdater() {
                    super(1);
                }

                public final void update(String title) {
                    PaymentSuccessFragment.this.requireActivity().setTitle(title);
                }

                @Override
                public Object invoke(Object value) {
                    update((String) value);
                    return Unit.INSTANCE;
                }
            }
            Function1 titleUpdater = new TitleUpdater();
            // Observers use the view lifecycle owner, not the fragment, so a recreated view does
            // not keep observers left over from the previous view.
            orderNumberText.observe(getViewLifecycleOwner(), new FunctionObserver(titleUpdater));
        }
        if (this.titleView != null) {
            // The title view gets fixed text, while the order number goes to the activity title
            // instead.
            this.titleView.setText(getString(R.string.order_success));
        }
        PaymentDetailsViewModel totalModel = this.viewModel;
        if (!(totalModel == null || (orderTotal = totalModel.orderTotal) == null)) {
            // The order's total is written into priceView.
            final class PriceUpdater extends Lambda implements Function1 {
                PriceUpdater() {
                    super(1);
                }

                public final void update(String total) {
                    TextView textView = PaymentSuccessFragment.this.priceView;
                    if (textView != null) {
                        textView.setText(total);
                    }
                }

                @Override
                public Object invoke(Object value) {
                    update((String) value);
                    return Unit.INSTANCE;
                }
            }
            Function1 priceUpdater = new PriceUpdater();
            orderTotal.observe(getViewLifecycleOwner(), new FunctionObserver(priceUpdater));
        }
        PaymentDetailsViewModel storeModel = this.viewModel;
        if (!(storeModel == null || (store = storeModel.store) == null)) {
            final class StoreUpdater extends Lambda implements Function1 {
                StoreUpdater() {
                    super(1);
                }

                /**
                 * With store details present, customTextView shows the store's own text (its
                 * description) and fades in. A null value hides the view.
                 */
                public final void update(StoreDetails storeDetails) {
                    if (storeDetails != null) {
                        TextView textView = PaymentSuccessFragment.this.customTextView;
                        if (textView != null) {
                            textView.setText(storeDetails.description);
                        }
                        TextView textView2 = PaymentSuccessFragment.this.customTextView;
                        if (textView2 != null) {
                            AnimationUtils.show(textView2, null);
                            return;
                        }
                        return;
                    }
                    View view = PaymentSuccessFragment.this.customTextView;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }

                @Override
                public Object invoke(Object value) {
                    update((StoreDetails) value);
                    return Unit.INSTANCE;
                }
            }
            Function1 storeUpdater = new StoreUpdater();
            store.observe(getViewLifecycleOwner(), new FunctionObserver(storeUpdater));
        }
        PaymentDetailsViewModel dateModel = this.viewModel;
        if (!(dateModel == null || (orderDate = dateModel.orderDate) == null)) {
            final class OrderDateUpdater extends Lambda implements Function1 {
                OrderDateUpdater() {
                    super(1);
                }

                /**
                 * A null date hides the whole approximate block. viewModel is non-null here
                 * because this observer is only registered when it was non-null.
                 */
                public final void update(Date date) {
                    if (date == null) {
                        View view = PaymentSuccessFragment.this.approximateLayout;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        return;
                    }
                    View layout = PaymentSuccessFragment.this.approximateLayout;
                    if (layout != null) {
                        layout.setVisibility(View.VISIBLE);
                    }
                    TextView textView = PaymentSuccessFragment.this.approximateDateView;
                    if (textView != null) {
                        textView.setText(DisplayFormatter.formatDateMedium(date, false));
                    }
                    // Each non-null date replaces the observer on sequenceNumber with a new
                    // callback holding this date.
                    LiveData sequence = PaymentSuccessFragment.this.viewModel.sequenceNumber;
                    LifecycleOwner viewLifecycleOwner = PaymentSuccessFragment.this.getViewLifecycleOwner();
                    // removeObservers drops every observer this view lifecycle holds on
                    // sequenceNumber, so only the callback for the latest date remains. Without
                    // this step, each new date would add another callback writing into the same
                    // time view.
                    sequence.removeObservers(viewLifecycleOwner);
                    Function1 timeCallback = new ApproximateTimeCallback(date, PaymentSuccessFragment.this);
                    sequence.observe(viewLifecycleOwner, new FunctionObserver(timeCallback));
                }

                @Override
                public Object invoke(Object value) {
                    update((Date) value);
                    return Unit.INSTANCE;
                }
            }
            Function1 orderDateUpdater = new OrderDateUpdater();
            orderDate.observe(getViewLifecycleOwner(), new FunctionObserver(orderDateUpdater));
        }
        if (this.okButton != null) {
            this.okButton.setText(R.string.ok_button_text);
        }
        if (this.okButton != null) {
            // The lambda forwards to the static onOkClicked, which opens the history section.
            this.okButton.setOnClickListener(v -> onOkClicked(this, v));
        }
        if (this.contentSwitcher != null) {
            this.contentSwitcher.showContent();
        }
        // ImageDecoder and AnimatedImageDrawable need API 28 (P). Older devices get the static
        // ic_success drawable with the same tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.Source source = ImageDecoder.createSource(getResources(), R.drawable.ic_success_anim);
            Drawable drawable;
            try {
                drawable = ImageDecoder.decodeDrawable(source);
            } catch (IOException e) {
                // IOException is checked, and sneakyThrow rethrows it unchanged, so a failed
                // decode ends in that exception rather than in a fallback image.
                throw sneakyThrow(e);
            }
            if (this.statusImage != null) {
                this.statusImage.setImageDrawable(drawable);
            }
            // Only an animated result gets the repeat count, tint and start calls. A plain
            // drawable from the decoder is still shown, but untinted and without animation.
            AnimatedImageDrawable animatedImageDrawable = drawable instanceof AnimatedImageDrawable ? (AnimatedImageDrawable) drawable : null;
            if (animatedImageDrawable != null) {
                // A repeat count of 0 plays the animation once instead of looping.
                animatedImageDrawable.setRepeatCount(0);
            }
            AnimatedImageDrawable animatedImageDrawable2 = drawable instanceof AnimatedImageDrawable ? (AnimatedImageDrawable) drawable : null;
            if (animatedImageDrawable2 != null) {
                // SRC_ATOP keeps the image's alpha and paints the success colour over its visible
                // pixels.
                animatedImageDrawable2.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_success_payment), PorterDuff.Mode.SRC_ATOP);
            }
            AnimatedImageDrawable animatedImageDrawable3 = drawable instanceof AnimatedImageDrawable ? (AnimatedImageDrawable) drawable : null;
            if (animatedImageDrawable3 != null) {
                animatedImageDrawable3.start();
            }
        } else {
            if (this.statusImage != null) {
                this.statusImage.setImageResource(R.drawable.ic_success);
            }
            if (this.statusImage != null) {
                this.statusImage.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_success_payment), PorterDuff.Mode.SRC_ATOP);
            }
        }
        // Title and price are revealed last, after the content view has been switched in.
        if (this.titleView != null) {
            AnimationUtils.show(this.titleView, null);
        }
        if (this.priceView != null) {
            AnimationUtils.show(this.priceView, null);
        }
    }

    private static final void onOkClicked(PaymentSuccessFragment fragment, View view) {
        fragment.openHistory();
    }

    private final void openHistory() {
        // getActivity returns null once the fragment is detached, and the result is passed to
        // Navigator as it is.
        Navigator.openSection(getActivity(), FragmentTag.HISTORY);
    }

    /**
     * Package-private so ApproximateTimeCallback can reach the time view. It returns null until
     * bindViews has run.
     */
    TextView getApproximateTimeView() {
        return this.approximateTimeView;
    }

    public final ListStateController getContentSwitcher() {
        return this.contentSwitcher;
    }

    public final void setContentSwitcher(ListStateController listStateController) {
        this.contentSwitcher = listStateController;
    }

    // Rethrows a checked exception without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception is thrown unchanged. T is
        // inferred as an unchecked type at the call site, and callers write throw sneakyThrow(e)
        // only so the compiler sees that branch end.
        throw (T) thrown;
    }

    /**
     * Builds the fragment together with its layout argument. The public constructor's
     * DefaultConstructorMarker parameter is ignored.
     */
    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Factory() {
        }

        public final PaymentSuccessFragment newInstance() {
            PaymentSuccessFragment fragment = new PaymentSuccessFragment();
            Bundle bundle = new Bundle();
            // The layout is supplied through the arguments bundle under LAYOUT_ID_ARG, not chosen
            // by the fragment class.
            bundle.putInt(LAYOUT_ID_ARG, R.layout.order_f_payment_success);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
