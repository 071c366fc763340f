/*
 * Shows a centered, full-width dialog that describes an installment payment method, filled in from
 * a view model. onViewCreated first subscribes to the view model's LiveData, then wires the close
 * button, then calls setup. Because of that order, anything setup publishes reaches
 * installmentPaymentDialogObserver, which copies each field of InstallmentPaymentDialogData into
 * its view. The window size is applied in onStart.
 */
package co.belvirex.app.productdetails.modules.installmentpaymentdialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.base.BaseDialogFragment
import co.belvirex.app.productdetails.databinding.FragmentInstallmentPaymentDialogBinding
import co.belvirex.app.utils.pokos.InstallmentPaymentDialogData
import co.belvirex.commonandroid.setupObserver
import kotlin.jvm.JvmStatic

class InstallmentPaymentDialogFragment() :
    BaseDialogFragment<FragmentInstallmentPaymentDialogBinding>() {

    /**
     * Created on first use and scoped to this fragment, so it is kept across configuration
     * changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(InstallmentPaymentDialogViewModel::class.java) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInstallmentPaymentDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()
        registerClickListeners()
        // Called last so the observer registered above is already attached when setup publishes
        // data.
        viewModel.setup()
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog full width with a height that follows its content, centered. This is
        // skipped when there is no dialog or window.
        dialog?.window?.also { window ->
            with(window) {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setGravity(Gravity.CENTER)
            }
        }
    }

    private fun setupObservers() {
        setupObserver(this,
            viewModel.installmentPaymentDialogLiveData to ::installmentPaymentDialogObserver
        )
    }

    private fun registerClickListeners() {
        binding.closeDialogImageView.setOnClickListener {
            dismiss()
        }
    }

    private fun installmentPaymentDialogObserver(data: InstallmentPaymentDialogData) {
        // Drops the update when the fragment has no activity, because the drawable lookup below
        // needs a context.
        val context = activity ?: return

        binding.apply {
            // paymentMethodLogo is used as a drawable resource id, and paymentMethodName becomes
            // the logo's accessibility description.
            installmentPaymentLogoImageView.setImageDrawable(ContextCompat.getDrawable(context, data.paymentMethodLogo))
            installmentPaymentLogoImageView.contentDescription = data.paymentMethodName
            paymentTitleTextView.text = data.paymentTitle
            paymentDescriptionTextView.text = data.paymentDescription
            choosePaymentTitleTextView.text = data.choosePaymentTitle
            choosePaymentDescriptionTextView.text = data.choosePaymentDescription
            howToPayTitleTextView.text = data.howToPayTitle
            howToPayDescriptionTextView.text = data.howToPayDescription
            whenToPayTitleTextView.text = data.whenToPayTitle
            whenToPayDescriptionTextView.text = data.whenToPayDescription
        }
    }

    companion object {
        /**
         * Takes no arguments, because the dialog's content comes only from the view model.
         */
        @JvmStatic
        fun newInstance() = InstallmentPaymentDialogFragment()
    }
}
