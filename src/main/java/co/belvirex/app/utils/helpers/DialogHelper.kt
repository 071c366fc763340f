/*
 * Builds and shows the app's AlertDialogs, from plain alerts and error popups to option lists,
 * number pickers and screens inflated from view bindings. Most public methods pass their values
 * through showAlertDialog, which sets only the builder parts whose arguments are non-null. The
 * custom dialogs fill a binding, attach it as the builder's view and add buttons. The
 * abandoned-items and checkout-queue layouts share the same rule for how many product images to
 * show. Nothing is stored between calls; logo, theme and account settings are read from
 * BelvirexConfiguration each time a dialog is built.
 */
package co.belvirex.app.utils.helpers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.NumberPicker
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import co.belvirex.app.R
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapters.AbandonedItemsAdapter
import co.belvirex.app.utils.adapters.PaymentOptionsAdapter
import co.belvirex.app.utils.adapters.ShippingOptionsAdapter
import co.belvirex.app.utils.adapters.SubscriptionOptionsAdapter
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.enums.ShippingSelection
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.listeners.PaymentOptionsDialogListener
import co.belvirex.app.utils.pokos.AbandonedDialogData
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonandroid.extensions.getCompatColor
import co.belvirex.commonandroid.extensions.edittext.hideKeyboard
import co.belvirex.commonandroid.extensions.edittext.showKeyboard
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commonui.databinding.DialogAbandonedItemsBinding
import co.belvirex.commonui.databinding.DialogCheckoutQueueBinding
import co.belvirex.commonui.databinding.DialogImageWithMessageBinding
import co.belvirex.commonui.databinding.DialogInputBinding
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource

/**
 * Stateless singleton, so any Activity or Context can call its methods directly; each call builds
 * a new dialog.
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
object DialogHelper {

    /**
     * Every plain builder is created here, so a theme or builder change made here reaches every
     * dialog that uses this method.
     */
    private fun getDialogBuilder(context: Context): AlertDialog.Builder {
        return AlertDialog.Builder(context)
    }

    /**
     * A null argument leaves that part unset, so passing positiveButtonText = null removes the
     * default OK button, as the list dialogs below do. The dismiss listener runs on every
     * dismissal, including button taps, so a caller that sets both a button callback and
     * dismissCallback gets both.
     */
    fun showAlertDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        positiveButtonText: Int? = android.R.string.ok,
        negativeButtonText: Int? = null,
        positiveCallback: (() -> Unit)? = null,
        negativeCallback: (() -> Unit)? = null,
        dismissCallback: (() -> Unit)? = null,
        cancelable: Boolean = true,
        adapter: ListAdapter? = null,
        adapterClickListener: DialogInterface.OnClickListener? = null,
        view: View? = null
    ) {
        val dialogBuilder = getDialogBuilder(context)

        title?.let {
            dialogBuilder.setTitle(it)
        }

        message?.let {
            dialogBuilder.setMessage(it)
        }

        dismissCallback?.let { callback ->
            dialogBuilder.setOnDismissListener { callback() }
        }

        positiveButtonText?.let {
            dialogBuilder.setPositiveButton(it) { dialog, _ ->
                dialog.dismiss()
                positiveCallback?.invoke()
            }
        }

        negativeButtonText?.let {
            dialogBuilder.setNegativeButton(it) { dialog, _ ->
                dialog.dismiss()
                negativeCallback?.invoke()
            }
        }

        // Cancelable defaults to true, so back presses and outside taps also dismiss the dialog
        // and trigger dismissCallback without any button callback.
        dialogBuilder.setCancelable(cancelable)

        // Items from the adapter are listed in the dialog body, and adapterClickListener receives
        // the tapped row's index.
        adapter?.let {
            dialogBuilder.setAdapter(adapter, adapterClickListener)
        }

        view?.let {
            dialogBuilder.setView(it)
        }

        dialogBuilder.create().show()
    }

    /**
     * Because the dialog is cancelable, callback also runs when the user backs out instead of
     * pressing OK.
     */
    fun showErrorDialog(context: Context, message: String?, callback: (() -> Unit)? = null) {
        showAlertDialog(
            context,
            ResourceRepository.getString(R.string.common_error_title),
            message,
            negativeButtonText = null,
            // OK dismisses the dialog, so the dismiss listener alone calls back once.
            positiveCallback = null,
            negativeCallback = null,
            dismissCallback = callback
        )
    }

    fun showErrorDialog(context: Context, messageResource: Int, callback: (() -> Unit)? = null) {
        showErrorDialog(context, ResourceRepository.getString(messageResource), callback)
    }

    // Custom dialogs

    fun showSessionRequiredToTrackFavsAlertDialog(
        activity: Activity,
        noSessionMessage: String,
        source: AccountCreateSource,
        sourceProduct: Storefront.Product
    ) {
        // The favorites background is preferred; when it is missing, the main logo is shown
        // instead, and only then is it padded and fitted to the centre. The positive action is
        // built here, before the dialog is shown.
        imageWithMessageDialog(
            activity,
            noSessionMessage,
            BelvirexConfiguration.themeOptions?.favoritesBackground
                ?: BelvirexConfiguration.app?.mainLogo,
            BelvirexConfiguration.themeOptions?.favoritesBackground == null,
            getPositiveMessage(),
            BelvirexConfiguration.sessionRequiredFavsAction(
                activity,
                source,
                sourceProduct
            )
        )
    }

    /**
     * Returns the binding so the caller can still reach the inputs after the dialog is on screen.
     */
    fun inputDialog(
        activity: Activity,
        title: String,
        positiveMessage: String,
        backgroundUrl: String?,
        placeholderBackground: Int?,
        placeholder: String?,
        hasCenteredText: Boolean = false,
        text: String? = null,
        positiveAction: ((Pair<String,String>) -> Unit),
        secondPlaceholder: String? = null
    ): DialogInputBinding {
        val dialogInputBinding = DialogInputBinding.inflate(activity.layoutInflater)
        val dialogBuilder = getDialogBuilder(activity)

        dialogInputBinding.apply {
            titleTextView.text = title

            dialogImageView.setUrlWithOwner(
                activity,
                backgroundUrl,
                placeholderBackground
            )

            // A blank preset text shows the placeholder as a hint; otherwise the text is put in
            // the field and the placeholder is not used.
            if (text.isNullOrBlank()) {
                input.setHint(placeholder)
            } else input.setText(text)

            // The second field appears only when a second placeholder is given, but its text is
            // still sent as the pair's second value either way.
            if (!secondPlaceholder.isNullOrEmpty()) {
                input2.setHint(secondPlaceholder)
                input2.visible()
            }

            if (hasCenteredText) {
                titleTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }

            dialogBuilder.setView(root)
            dialogBuilder.setPositiveButton(positiveMessage) { dialog, _ ->
                input.hideKeyboard()
                positiveAction.invoke(Pair(input.text.toString(), input2.text.toString()))

                dialog.dismiss()
            }
            dialogBuilder.setNegativeButton(R.string.common_cancel) { dialog, _ ->
                input.hideKeyboard()
                dialog.dismiss()
            }
            dialogBuilder.create()
            dialogBuilder.show()
            // Focus and the keyboard go to the first input once the dialog is shown.
            input.showKeyboard()
        }

        return dialogInputBinding
    }

    fun abandonedDialog(
        activity: Activity,
        data: AbandonedDialogData,
        callback: (() -> Unit)
    ) {
        val builder = AlertDialog.Builder(activity)
        val dialogAbandonedItemsBinding = DialogAbandonedItemsBinding.inflate(activity.layoutInflater)

        setAbandonedLayoutView(data.titleRes, data.itemsUrls, dialogAbandonedItemsBinding)

        builder.apply {
            setView(dialogAbandonedItemsBinding.root)
            // The positive button closes the dialog before running callback; Cancel only closes
            // it.
            setPositiveButton(data.buttonTextRes) { dialog, _ ->
                dialog.dismiss()
                callback()
            }
            setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            create()
            show()
        }
    }

    fun imageWithMessageDialog(
        activity: Activity,
        message: String,
        backgroundUrl: String?,
        addMargins: Boolean,
        positiveMessage: String,
        positiveAction: (() -> Unit)
    ) {
        val dialogBuilder = getDialogBuilder(activity)
        val dialogImageWithMessageBinding = DialogImageWithMessageBinding.inflate(activity.layoutInflater)

        dialogImageWithMessageBinding.apply {
            messageTextView.text = message

            dialogImageView.apply {
                // With margins on, the image gets 24dp padding on the left and right, 24dp on top
                // and 32dp at the bottom, and is scaled to fit inside that space.
                if (addMargins) {
                    setPadding(24f, 24f, 32f)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }

                setUrlWithOwner(activity, backgroundUrl)
            }

            dialogBuilder.setView(root)
            // AlertDialog buttons close the dialog after their listener returns, so positiveAction
            // runs and the dialog still closes without an explicit dismiss.
            dialogBuilder.setPositiveButton(positiveMessage) { _, _ ->
                positiveAction()
            }
            dialogBuilder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }

            dialogBuilder.create().show()
        }
    }

    fun showPaymentOptionsDialog(
        context: Context,
        dialogListener: PaymentOptionsDialogListener,
        options: List<PaymentType>
    ) {
        showAlertDialog(
            context,
            ResourceRepository.getString(R.string.cart_pay_with),
            positiveButtonText = null,
            adapter = PaymentOptionsAdapter(context, options.toTypedArray()),
            adapterClickListener = { dialog, index ->
                dialogListener.onItemClicked(options.getOrNull(index) ?: PaymentType.WEB_CHECKOUT)
                dialog?.dismiss()
            }
        )
    }

    fun showSubscriptionOptionsDialog(
        context: Context,
        options: List<SubscriptionOption>,
        callback: (SubscriptionOption?) -> Unit
    ) {
        showAlertDialog(
            context,
            ResourceRepository.getString(R.string.subscriptions_purchase_options),
            positiveButtonText = null,
            adapter = SubscriptionOptionsAdapter(context, options),
            adapterClickListener = { dialog, index ->
                callback.invoke(options.getOrNull(index))
                dialog.dismiss()
            }
        )
    }

    fun showShippingOptionsDialog(
        context: Context,
        callback: (ShippingSelection) -> Unit
    ) {
        // Rows follow the enum's declaration order, so a row's index maps back to the matching
        // constant; an out-of-range index falls back to SHIP_TO_ME.
        val options = ShippingSelection.values().toList()
        showAlertDialog(
            context,
            positiveButtonText = null,
            adapter = ShippingOptionsAdapter(context, options.toTypedArray()),
            adapterClickListener = { dialog, index ->
                callback.invoke(options.getOrNull(index) ?: ShippingSelection.SHIP_TO_ME)
                dialog.dismiss()
            }
        )
    }

    fun showIntegerPickerDialog(
        context: Context,
        @StringRes titleRes: Int,
        minValue: Int,
        maxValue: Int,
        selectedValue: Int,
        callback: (Int) -> Unit,
        displayedValues: Array<String>? = null
    ) {
        val numberPicker = NumberPicker(context).apply {
            setMinValue(minValue)
            setMaxValue(maxValue)
            value = selectedValue

            // Recolor the selection divider through its private field
            try {
                // The divider color is set through reflection on a private field, and any failure
                // is only logged. The picker is still shown, with its default divider.
                val selectionDividerField = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
                selectionDividerField.isAccessible = true
                selectionDividerField.set(this, ColorDrawable(context.getCompatColor(R.color.divider_gray)))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // NumberPicker needs at least one label per value from min to max, and the labels are
            // set after the range for that reason.
            displayedValues?.let {
                setDisplayedValues(it)
            }
        }

        // Cancel just closes the dialog; only the positive button leads to callback, through
        // integerPickerAction.
        showAlertDialog(
            context,
            ResourceRepository.getString(titleRes),
            negativeButtonText = R.string.common_cancel,
            positiveCallback = integerPickerAction(callback, numberPicker),
            view = numberPicker
        )
    }

    fun <T> showListPickerDialog(
        context: Context,
        @StringRes titleRes: Int,
        list: List<T>,
        selectedValueIndex: Int,
        textTransformation: (T) -> String,
        callback: (T) -> Unit
    ) {
        // With zero or one item no dialog appears and callback is never called, so a caller cannot
        // rely on it firing.
        if (list.size > 1) {
            // Indexes become the picker's range; for example, three items give values 0 to 2, each
            // shown with its transformed label.
            val maxValue = list.size - 1
            val indexCallback: (Int) -> Unit = listPickerAction(list, callback)

            showIntegerPickerDialog(
                context,
                titleRes,
                0,
                maxValue,
                selectedValueIndex,
                indexCallback,
                list.map {
                    textTransformation(it)
                }.toTypedArray()
            )
        }
    }

    /**
     * The builder is returned without being shown, so the caller must show the dialog and later
     * close it.
     */
    fun getCheckoutQueueDialog(
        activity: Activity,
        itemsUrls: List<String?>,
        closeCallback: () -> Unit
    ): AlertDialog.Builder {

        val builder = AlertDialog.Builder(activity)
        val dialogCheckoutQueueBinding = DialogCheckoutQueueBinding.inflate(activity.layoutInflater)

        setCheckoutQueueLayoutView(itemsUrls, dialogCheckoutQueueBinding)

        dialogCheckoutQueueBinding.closeDialogImageView.setOnClickListener {
            closeCallback()
        }

        builder.apply {
            setView(dialogCheckoutQueueBinding.root)
            // The dialog cannot be cancelled, so the close image is the only exit; closeCallback
            // gets no dialog reference, which leaves dismissal to the caller.
            setCancelable(false)
            create()
        }

        return builder

    }

    // Custom dialogs - Private helper methods

    private fun ImageView.setPadding(horizontal: Float, top: Float, bottom: Float) {
        // Values are converted from dp to pixels, and the horizontal value is used for both the
        // left and right padding.
        val horizontalPixel = DimensionHelper.convertDpToPixel(horizontal, context).toInt()
        val topPixel = DimensionHelper.convertDpToPixel(top, context).toInt()
        val bottomPixel = DimensionHelper.convertDpToPixel(bottom, context).toInt()

        setPadding(horizontalPixel, topPixel, horizontalPixel, bottomPixel)
    }

    private fun setAbandonedLayoutView(@StringRes titleRes: Int, itemsUrls: List<String?>, binding: DialogAbandonedItemsBinding) {
        binding.apply {
            val glide = Glide.with(root)

            appLogoImageView.apply {
                BelvirexConfiguration.app?.mainLogo?.let {
                    setUrlWithOwner(glide, it, null)
                }
            }

            titleTextView.text = root.context.getString(titleRes)

            // Lists of 8 or more show 8 images, 4 to 7 show 4, and fewer than 4 show all of them.
            // For example, 6 URLs show 4 images.
            val itemsToDisplayCount = when {
                itemsUrls.size >= 8 -> 8
                itemsUrls.size >= 4 -> 4
                else -> itemsUrls.size
            }

            productsRecyclerView.apply {
                adapter = AbandonedItemsAdapter(glide).apply {
                    setUrls(itemsUrls.subList(0, itemsToDisplayCount))
                }

                // Only a count of 8 is above 4, so it gets a 4-column grid of two rows; 4 or fewer
                // images sit in one horizontal row.
                val itemsLayoutManager = when {
                    itemsToDisplayCount > 4 -> GridLayoutManager(root.context, 4)
                    else -> LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
                }

                layoutManager = itemsLayoutManager
            }

            itemsCountTextView.apply {
                if (itemsUrls.size > itemsToDisplayCount) {
                    visible()

                    // Images left out are counted in the plural message; for example, 6 URLs with
                    // 4 shown gives 2. When every image fits, the label is hidden.
                    val itemsCount = itemsUrls.size - itemsToDisplayCount

                    text = root.context.resources.getQuantityString(
                        R.plurals.common_plurals_extra_items_message,
                        itemsCount,
                        itemsCount
                    )
                } else {
                    gone()
                }
            }
        }
    }

    private fun setCheckoutQueueLayoutView(itemUrls: List<String?>, binding: DialogCheckoutQueueBinding) {
        binding.apply {
            val glide = Glide.with(root)

            appLogoImageView.apply {
                BelvirexConfiguration.app?.mainLogo?.let {
                    setUrlWithOwner(glide, it, null)
                }
            }

            // Uses the same 8, 4 or all rule as the abandoned-items dialog, but no count of
            // leftover items is shown.
            val itemsToDisplayCount = when {
                itemUrls.size >= 8 -> 8
                itemUrls.size >= 4 -> 4
                else -> itemUrls.size
            }
            val gridColumns = 4

            cartProductsRecyclerView.apply {
                adapter = AbandonedItemsAdapter(glide).apply {
                    setUrls(itemUrls.subList(0, itemsToDisplayCount))
                }

                // The column count is the number of shown images limited to the range 1 to 4, so 2
                // images give 2 columns and 8 give 4 columns over two rows. An empty list still
                // gets one column, since GridLayoutManager needs a span count of at least 1.
                val gridLayoutManager =
                    GridLayoutManager(
                        root.context,
                        itemsToDisplayCount.coerceIn(1, gridColumns)
                    )

                layoutManager = gridLayoutManager
            }
        }
    }

    private fun getPositiveMessage(): String {
        // The button asks users to create an account or sign in only when account creation is
        // enabled; otherwise it asks them to sign in.
        return if (BelvirexConfiguration.isAccountCreationEnabled) {
            ResourceRepository.getString(R.string.common_create_account_or_sign_in)
        } else {
            ResourceRepository.getString(R.string.common_sign_in)
        }
    }
}
