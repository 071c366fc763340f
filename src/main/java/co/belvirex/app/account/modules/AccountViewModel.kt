package co.belvirex.app.account.modules

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.account.utils.enums.AuthenticationErrorsType
import co.belvirex.app.account.utils.helpers.ValidationHelper
import co.belvirex.app.account.utils.helpers.ValidationHelperInterface
import co.belvirex.app.account.utils.poko.AuthenticationDialogData
import co.belvirex.app.account.utils.poko.AuthenticationDialogData.ApiErrorDialogData
import co.belvirex.app.account.utils.poko.AuthenticationDialogData.GeneralDialogData
import co.belvirex.app.account.utils.poko.ForgotPasswordDialogData
import co.belvirex.app.account.utils.repositories.UserParseRepository
import co.belvirex.app.account.utils.repositories.UserParseRepositoryInterface
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.extensions.kotlin.orFalse
import com.google.android.gms.auth.api.credentials.Credential
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource
import kotlinx.coroutines.launch

class AccountViewModel(
        private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
        private val validationHelper: ValidationHelperInterface = ValidationHelper,
        private val cartRepository: CartRepositoryInterface = CartRepository,
        private val userRepository: UserRepositoryInterface = UserRepository,
        private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
        private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
        private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
        private val userParseRepository: UserParseRepositoryInterface = UserParseRepository(),
        private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance()
) : ViewModel() {

        /**
         * Updated on every keystroke through onEmailChanged and onPasswordChanged, and used only
         * to carry input across a sign-up/login swap.
         */
        var authEmail: String? = null
        var authPassword: String? = null
        private var dismissOnFinish = false

        var isLoggedInLiveData: MutableLiveData<Boolean> = MutableLiveData()

        /**
         * Marks the login to be dismissed once authentication finishes.
         */
        fun onCreate() {
                // dismissOnFinish is never reset within this view model; once onCreate runs, every
                // later successful authentication dismisses the login screen.
                dismissOnFinish = true
        }

        /**
         * Notifies that the view is fully initialized and checks user session
         */
        fun onCreated() {
                // Clears any pending error so a stale dialog is not replayed when the view is
                // recreated.
                errorLiveData.postValue(null)
                checkSession()
        }

        /**
         * Event triggered once the fragment is created
         */
        fun onUserAuthenticationCreated(showSignUp : Boolean? = false) {
                // A null argument is treated as false, so the login form is the default.
                isSignUpLiveData.value = showSignUp.orFalse()
                // The swap button is offered only when the configuration allows account creation.
                showSwapActionViewLiveEvent.postValue(belvirexConfiguration.isAccountCreationEnabled())
        }

        /**
         * Event triggered when the user update the email value
         *
         * @param email String email input value
         */
        fun onEmailChanged(email: String) {
                authEmail = email
        }

        /**
         * Event triggered when the user update the password value
         *
         * @param password String password input value
         */
        fun onPasswordChanged(password: String) {
                authPassword = password
        }

        /**
         * Event triggered when user clicks on swap action view button
         */
        fun onSwapClicked() {
                // Null is treated as login mode, so the first swap always goes to sign up.
                // postValue is applied later, while the email/password pair below is set
                // immediately, so observers receive the carried-over inputs before the mode flips.
                isSignUpLiveData.postValue(!(isSignUpLiveData.value ?: false))
                // Carries the typed email and password across the swap so the other form can be
                // prefilled.
                emailAndPasswordLiveData.value = Pair(authEmail, authPassword)
        }

        /**
         * Event triggered when user clicks on forgot your password
         */
        fun onForgotPasswordClicked() {
                // The send callback captures this view model, so the reset request runs in
                // viewModelScope even though the dialog starts it.
                showForgotPasswordSingleEvent.postValue(ForgotPasswordDialogData(
                        message = getForgotPasswordMessage(),
                        dialogBackgroundColor = belvirexConfiguration.getThemeOptions()?.forgotPasswordBackground,
                        positiveButtonLabel = resourceRepository.getString(R.string.account_send_reset_password_link),
                        inputHint = resourceRepository.getString(R.string.common_email),
                        inputStartIconResId = co.belvirex.app.account.R.drawable.ic_lock_circle_open,
                        onSendClicked = { email -> onSendResetPasswordLinkClicked(email) },
                        emailInputLayoutVisibility = true
                ))
        }

        /**
         * Called when the signup button is clicked.
         *
         * @param firstName
         * @param lastName
         * @param email
         * @param password
         * @param source
         * @param sourceProduct
         */
        fun signupClicked(
                firstName: String,
                lastName: String,
                email: String,
                password: String,
                source: AccountCreateSource?,
                sourceProduct : Storefront.Product?,
        ) {
                hideKeyboardSingleEvent.call()

                // Validation failures post their own error dialog from isValidFields, so nothing
                // more is needed before returning.
                if (!isValidSignUpFields(email, password, firstName, lastName)) {
                        return
                }

                // If the Credential cannot be built, the sign-up stops silently: no error is
                // posted and loading was never shown.
                val credential = try {
                        Credential.Builder(email)
                                .setPassword(password)
                                .build()
                } catch (e: Exception) {
                        return
                }

                createUser(firstName, lastName, email, password, credential, source, sourceProduct)
        }

        /**
         * Attempts to login the user using previously saved credentials.
         *
         * @param credential        Saved [Credential] for the user account.
         */
        fun onLoginClicked(credential: Credential, source: AccountCreateSource?) {
                hideKeyboardSingleEvent.call()

                // A saved Credential skips field validation; a missing password is sent as an
                // empty string rather than null.
                logInUser(credential.id, credential.password.orEmpty(), credential, source)
        }

        /**
         * Attempts to login the user using the credentials provided by the user.
         *
         * @param email             User provided email address for the login attempt.
         * @param password          User provided password for the login attempt.
         */
        fun onLoginClicked(email: String, password: String, source: AccountCreateSource?) {
                hideKeyboardSingleEvent.call()

                if (!isValidLoginFields(email, password)) {
                        return
                }

                // Same silent return as in sign-up; validation has already passed, so a Credential
                // build failure gives the user no feedback.
                val credential = try {
                        Credential.Builder(email)
                                .setPassword(password)
                                .build()
                } catch (e: Exception) {
                        return
                }

                logInUser(email, password, credential, source)
        }

        /**
         * Event triggered to send a reset link password to the respective email address
         *
         * @param email value entered by the user
         */
        private fun onSendResetPasswordLinkClicked(email: String) {
                hideKeyboardSingleEvent.call()

                if (!isValidEmail(email)) {
                        return
                }

                // Loading is shown only after the email passes validation, so an invalid email
                // never leaves the indicator on.
                showLoading()
                viewModelScope.launch {
                        try {
                                userRepository.resetUserPassword(email)
                                emailSentDialogLiveEvent.value = GeneralDialogData(
                                        titleId = R.string.common_email,
                                        messageId = R.string.account_reset_password_email_sended
                                )

                        } catch (error: Exception) {
                                accessFailure(
                                        exception = error,
                                        errorType = AuthenticationErrorsType.CHANGE_PASSWORD
                                )
                        }

                        // Runs after both success and failure; on failure accessFailure has
                        // already hidden loading, so this second call is redundant but harmless.
                        hideLoading()
                }
        }

        /**
         * Validates all fields for login authentication to send to the backend server.
         *
         * @param email             User provided email address for the login attempt.
         * @param password          User provided password for the login attempt.
         *
         * @return True if all fields are valid; False if any of the fields are invalid.
         */
        private fun isValidLoginFields(email: String?, password: String?): Boolean =
                isValidFields(
                        validationAction = {
                                validationHelper.validateUserFields(
                                        email = email,
                                        password = password
                                )
                        },
                        errorType = AuthenticationErrorsType.SIGN_IN
                )

        /**
         * Validates all fields for sign up to send to the server
         *
         * @param email
         * @param password
         * @param firstName
         * @param lastName
         *
         * @return True if all fields are valid; otherwise, false.
         */
        private fun isValidSignUpFields(
                email: String?,
                password: String?,
                firstName: String?,
                lastName: String?
        ): Boolean =
                isValidFields(
                        validationAction = {
                                validationHelper.validateUserFields(
                                        email = email,
                                        password = password,
                                        firstName = firstName,
                                        lastName = lastName
                                )
                        },
                        errorType = AuthenticationErrorsType.SIGN_UP
                )

        /**
         * Validates the specified action to know if fields are valid or not
         *
         * @param validationAction function that executes validation specific method
         * @param errorType which is the type of authentication error
         *
         * @return True if all fields are valid; otherwise, false.
         */
        private fun isValidFields(
                validationAction: () -> Int?,
                errorType: AuthenticationErrorsType
        ): Boolean =
                validationAction().let { error ->
                        if (error != null) {
                                // postValue delivers on the main thread later, so the error dialog
                                // may arrive after this method has already returned false.
                                errorLiveData.postValue(getAuthenticationErrors(
                                        errorType = errorType,
                                        message = error
                                ))
                        }
                        // A null result from the validation action means every field passed; any
                        // non-null value is the string resource of the first error.
                        error == null
                }

        /**
         * Validates email field
         *
         * @param email which is the user email address
         *
         * @return True if all fields are valid; otherwise, false.
         */
        private fun isValidEmail(
                email: String?
        ): Boolean =
                isValidFields(
                        validationAction = {
                                validationHelper.validateUserFields(email = email)
                        },
                        errorType = AuthenticationErrorsType.CHANGE_PASSWORD
                )

        /**
         * Checks if logged user or not.
         */
        private fun checkSession() {
                // Read synchronously on the calling thread; the value is then posted, so observers
                // receive it on the main thread.
                val isLoggedIn = userRepository.isUserLoggedIn()
                isLoggedInLiveData.postValue(isLoggedIn)
        }

        /**
         * Shows loading and authenticates the provided user credentials.
         *
         * @param email             User provided email address.
         * @param password          User provided password for this account.
         * @param credential        Saved [Credential] for the user account, if provided by the user.
         */
        private fun logInUser(
                email: String,
                password: String,
                credential: Credential?,
                source: AccountCreateSource? = null
        ) {
                showLoading()
                authenticateUser(email, password, credential, AuthenticationErrorsType.SIGN_IN, source)
        }

        /**
         * Attempts to create a new customer using the provided information.
         *
         * @param firstName         User provided first name for the new account.
         * @param lastName          User provided last name for the new account.
         * @param email             User provided email address for the new account.
         * @param password          User provided password for the new account.
         * @param credential        Saved [Credential] for the user account, if provided by the user.
         */
        private fun createUser(
                firstName: String?,
                lastName: String?,
                email: String,
                password: String,
                credential: Credential?,
                source: AccountCreateSource?,
                sourceProduct : Storefront.Product?
        ) {
                showLoading()
                viewModelScope.launch {
                        // A failure in createCustomer skips authentication entirely and is
                        // reported with the SIGN_UP title; failures inside the nested
                        // authenticateUser are handled there, not by this catch.
                        try {
                                userRepository.createCustomer(firstName, lastName, email, password, source, sourceProduct)
                                authenticateUser(email,
                                        password,
                                        credential,
                                        AuthenticationErrorsType.SIGN_UP, source)

                        } catch (error: Exception) {
                                accessFailure(error, AuthenticationErrorsType.SIGN_UP)
                        }
                }
        }

        /**
         * Authentication of a Shopify customer with the provided information.
         *
         * @param email             User provided email address.
         * @param password          User provided password for this account.
         * @param credential        Saved [Credential] for the user account, if provided by the user.
         * @param errorType         Unique [AuthenticationErrorsType] for this authentication call.
         */
        private fun authenticateUser(
                email: String,
                password: String,
                credential: Credential?,
                errorType: AuthenticationErrorsType,
                source: AccountCreateSource?
        ) {
                // Runs in its own coroutine, so when called from createUser the outer launch
                // finishes before authentication does; the loading indicator stays on until
                // onUserTokenReceived or accessFailure hides it.
                viewModelScope.launch {
                        // Only UserException is caught here, and it becomes a null customer that
                        // ends the coroutine; any other exception from authenticateUser is not
                        // routed to accessFailure and loading is never hidden.
                        val customer = try {
                                userRepository.authenticateUser(email, password)
                        } catch (error: UserException) {
                                authenticationFailure(error, errorType)
                                null
                        } ?: return@launch

                        // Identify the authenticated user on this device
                        userParseRepository.identifyUserToDevice(rawIdHelper.rawId(customer))
                        analyticsHelper.logSignInSignUp()

                        if (wishlistRepository.isWishlistEnabled()) {
                                wishlistRepository.initializeWishlistCache()
                        }

                        // If source is checkout we don't want to sync the runtime cart
                        if(source != AccountCreateSource.checkout_sign_in) cartRepository.syncCart(signIn = true)

                        // Reached only after identification, analytics, the wishlist cache and the
                        // optional cart sync have all returned, so the session check and dismissal
                        // happen once the post-login setup is done.
                        onUserTokenReceived(credential)
                }
        }

        /**
         * Completes authentication process once a user token is recieved.
         */
        private fun onUserTokenReceived(credential: Credential?) {
                // Posting the session state first lets observers see the logged-in state before
                // the screen is dismissed.
                checkSession()
                hideLoading()

                // Clears the shared email/password pair so a swap or re-entry does not prefill the
                // credentials that were just used.
                clearAuthFields()

                // When dismissOnFinish is false, the screen stays open and relies on
                // isLoggedInLiveData to react to the new session.
                if (dismissOnFinish) {
                        dismissLoginLiveEvent.call()
                }
        }

        /**
         * Handles a failure response on authentication.
         *
         * @param exception         Exception thrown on authentication.
         * @param errorType         Unique [AuthenticationErrorsType] for this authentication call.
         */
        private fun authenticationFailure(
                exception: Exception,
                errorType: AuthenticationErrorsType
        ) {
                accessFailure(
                        exception = exception,
                        errorType = errorType
                )
        }

        /**
         * Handles a failure response by publishing the matching error dialog.
         *
         * @param exception         Exception thrown on the failed call.
         * @param errorType         Unique [AuthenticationErrorsType] for this call.
         */
        private fun accessFailure(
                exception: Exception,
                errorType: AuthenticationErrorsType
        ) {
                // A UserException with a non-null message shows that API text as-is; without a
                // message it falls back to its messageRes, then to the default resource. Any other
                // exception always shows the default message, so raw exception text is never
                // displayed.
                errorLiveData.value =
                        if (exception is UserException) {
                                exception.message?.let {
                                        getAuthenticationErrors(
                                                errorType = errorType,
                                                message = it
                                        )
                                } ?: getAuthenticationErrors(
                                        errorType = errorType,
                                        message = exception.messageRes ?: R.string.common_error_message_default
                                )
                        } else {
                                getAuthenticationErrors(
                                        errorType = errorType,
                                        message = R.string.common_error_message_default
                                )
                        }

                // Every failure path ends here, so the loading indicator is hidden for both
                // creation and authentication errors.
                hideLoading()
        }

        /**
         * Get authentication error title based on the [AuthenticationErrorsType]
         *
         * @param errorType which is the type of authentication error.
         *
         * @return The string resource of the error title.
         */
        @StringRes
        private fun getErrorTitle(errorType: AuthenticationErrorsType): Int =
                when (errorType) {
                        // Every enum value is listed, so the when needs no else branch; adding a
                        // new AuthenticationErrorsType fails to compile until it gets a title
                        // here.
                        AuthenticationErrorsType.SIGN_UP -> R.string.account_sign_up_error
                        AuthenticationErrorsType.SIGN_IN -> R.string.account_error_message_login
                        AuthenticationErrorsType.CHANGE_PASSWORD -> R.string.account_change_password_error
                }

        /**
         * Retrieves the error messages from the supplied errorType.
         *
         * @param errorType         Unique [AuthenticationErrorsType] for this authentication call.
         * @param message           Message Resource id of the authentication error.
         *
         * @return Instance of the authentication errors to bind them into the fragment dispatcher.
         */
        private fun getAuthenticationErrors(errorType: AuthenticationErrorsType, @StringRes message: Int) : AuthenticationDialogData {
                return GeneralDialogData(
                        titleId = getErrorTitle(errorType),
                        messageId = message
                )
        }

        /**
         * Retrieves the error messages from the supplied errorType.
         *
         * @param errorType         Unique [AuthenticationErrorsType] for this authentication call.
         * @param message           Non Resource Message of the error retrieved from api
         *
         * @return Instance of the authentication errors to bind them into the fragment dispatcher.
         */
        private fun getAuthenticationErrors(errorType: AuthenticationErrorsType, message: String) : AuthenticationDialogData {
                // Used for raw API text, whereas the overload above takes a string resource id;
                // the parameter type alone decides which dialog data is built.
                return ApiErrorDialogData(
                        titleId = getErrorTitle(errorType),
                        apiMessageResponse = message
                )
        }

        /**
         * Notifies the user interface that an authentication event has completed loading.
         */
        private fun hideLoading() {
                loadingLiveData.postValue(false)
        }

        /**
         * Notifies the user interface that an authentication event has begun network loading.
         */
        private fun showLoading() {
                loadingLiveData.postValue(true)
        }

        /**
         * Retrieve forgot password message
         */
        private fun getForgotPasswordMessage() =
                belvirexConfiguration.getThemeOptions()?.forgotPasswordMessage?.takeIf {
                        // A blank configured message falls back to the bundled string, the same as
                        // a missing one.
                        it.isNotBlank()
                } ?: resourceRepository.getString(R.string.account_forgot_password_dialog_message)


        /**
         * Resets the email and password fields.
         */
        private fun clearAuthFields() {
                authEmail = null
                authPassword = null
                emailAndPasswordLiveData.value = Pair(null, null)
        }

        /**
         * Live data indicating whether the swap action view is shown
         */
        val showSwapActionViewLiveEvent = MutableLiveData<Boolean>()

        /**
         * Event to hide the keyboard
         */
        val hideKeyboardSingleEvent = SingleLiveEvent<Unit>()

        /**
         * Loading state live data
         */
        var loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()

        /**
         * Error state live data
         */
        var errorLiveData: SingleLiveEvent<AuthenticationDialogData> = SingleLiveEvent()

        /**
         * Live data indicating if the account view components is currently in sign up state.
         */
        var isSignUpLiveData: MutableLiveData<Boolean> = MutableLiveData()

        /**
         * Live data to dismiss the fragment after a successful authentication
         */
        val dismissLoginLiveEvent = SingleLiveEvent<Unit>()

        /**
         * Live data indicating the App main logo
         */
        var appLogoLiveData: MutableLiveData<String> = MutableLiveData()

        /**
         * Live data for trigger reset password dialog response event
         */
        val emailSentDialogLiveEvent = SingleLiveEvent<AuthenticationDialogData>()

        /**
         * Live data to request to show forgot password dialog
         */
        val showForgotPasswordSingleEvent = SingleLiveEvent<ForgotPasswordDialogData>()

        /**
         * Live data that stores the account email and password values after
         * swap account login and sign up.
         */
        val emailAndPasswordLiveData: MutableLiveData<Pair<String?, String?>> = MutableLiveData()

        /**
         * Kotlin runs property initializers and init blocks in declaration order, so this block
         * must stay below the LiveData properties it touches; moved above them, those properties
         * would still be null here and the constructor would throw.
         */
        init {
                loadingLiveData.postValue(false)
                // Starts the one-shot error event empty so that no dialog is delivered on first
                // observation.
                errorLiveData.postValue(null)
                // The logo is posted only when the app configuration and its main logo both exist;
                // otherwise appLogoLiveData keeps no value.
                belvirexConfiguration.getApp()?.mainLogo?.also { logo ->
                        appLogoLiveData.postValue(logo)
                }
        }
}
