/*
 * Builds the text of the installment-payment dialog from the product page's blocks. setup reads
 * the mapper's current blocks, takes the first installment block that has a vendor, normalises the
 * vendor name and publishes one InstallmentPaymentDialogData through the LiveData that the dialog
 * observes. Every string comes from the resource repository, and several take the vendor name or
 * the fixed installment count as format arguments. When no block has a vendor, setup publishes
 * nothing and the LiveData keeps whatever value it had.
 */
package co.belvirex.app.productdetails.modules.installmentpaymentdialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.R
import co.belvirex.app.productdetails.utils.helpers.PDPBlocksViewMapper
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.utils.pokos.InstallmentPaymentDialogData
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import java.util.Locale

/** The explanation of the pay-later provider of the product page's installment block. */
class InstallmentPaymentDialogViewModel(
    private val blocksViewMapper: PDPBlocksViewMapper = PDPBlocksViewMapper(),
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
) : ViewModel() {

    private val _installmentPaymentDialogLiveData = MutableLiveData<InstallmentPaymentDialogData>()
    val installmentPaymentDialogLiveData: LiveData<InstallmentPaymentDialogData> = _installmentPaymentDialogLiveData

    /** Fills the dialog; without an installment block with a provider there is nothing to explain. */
    fun setup() {
        // firstNotNullOfOrNull skips installment blocks whose vendor is null, so a later block
        // that has a vendor is still used; the elvis return leaves the dialog data untouched.
        val vendor = blocksViewMapper.getBlocks().filterIsInstance<PDPBlock.InstallmentProvider>().firstNotNullOfOrNull { it.vendor } ?: return
        // Lowercases the whole name and then capitalises its first letter, so "ACME" and "acme"
        // both become "Acme"; Locale.ROOT makes the result the same whatever the device language.
        val name = vendor.name.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) }
        with(resourceRepository) {
            _installmentPaymentDialogLiveData.value = InstallmentPaymentDialogData(
                paymentMethodLogo = R.drawable.ic_installment_provider,
                paymentMethodName = name,
                paymentTitle = getString(R.string.installment_dialog_title, INSTALLMENTS, name),
                paymentDescription = getString(R.string.installment_dialog_description, INSTALLMENTS),
                choosePaymentTitle = getString(R.string.installment_dialog_choose_title, name),
                choosePaymentDescription = getString(R.string.installment_dialog_choose_description, name),
                howToPayTitle = getString(R.string.installment_dialog_how_title),
                howToPayDescription = getString(R.string.installment_dialog_how_description, name),
                whenToPayTitle = getString(R.string.installment_dialog_when_title),
                whenToPayDescription = getString(R.string.installment_dialog_when_description)
            )
        }
    }

    private companion object {
        /**
         * The number of installments passed into the title and description strings.
         */
        const val INSTALLMENTS = 4
    }
}
