/*
 * Decides whether contact sharing opens by itself, recording the first yes in private shared
 * preferences so that later calls return false. The preference store and the enabled check are
 * constructor parameters, defaulting to the app's "referral" preferences and the integration
 * lookup.
 */
package co.belvirex.app.referral.contactsharing

import android.content.Context
import android.content.SharedPreferences
import co.belvirex.app.models.settings.integrations.IntegrationHelper
import co.belvirex.app.utils.helpers.ApplicationContextHelper
import co.belvirex.app.utils.helpers.AutoPresentHelperInterface
import co.belvirex.commondomain.integrations.IntegrationValues

/**
 * Contact sharing opens on its own once per install: the first time the caller's precondition
 * holds while the referral integration is on.
 */
class AutoPresentHelper(
    private val preferences: SharedPreferences =
        ApplicationContextHelper.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE),
    private val isReferralEnabled: () -> Boolean = {
        IntegrationHelper.getIntegrationIfEnabled(IntegrationValues.TALKABLE) != null
    }
) : AutoPresentHelperInterface {

    override fun shouldAutoPresentContactSharing(precondition: Boolean): Boolean {
        if (!precondition || !isReferralEnabled() || preferences.getBoolean(PRESENTED_KEY, false)) return false
        // Written before returning true, so a second call returns false even straight away;
        // apply() writes to disk later but updates the in-memory value at once.
        preferences.edit().putBoolean(PRESENTED_KEY, true).apply()
        return true
    }

    private companion object {
        const val PREFERENCES_NAME = "referral"
        const val PRESENTED_KEY = "contact_sharing_auto_presented"
    }
}
