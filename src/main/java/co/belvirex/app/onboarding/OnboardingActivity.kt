package co.belvirex.app.onboarding

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.navigation.MainNavigator

/**
 * Shown instead of the main screen on a store's first launch when its theme options enable it:
 * a welcome page, then the main screen with the extras this screen was opened with.
 */
class OnboardingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        findViewById<TextView>(R.id.onboardingTitleTextView).text =
            BelvirexConfiguration.app?.title ?: getString(R.string.app_name)
        findViewById<Button>(R.id.onboardingNextButton).apply {
            setText(R.string.onboarding_start)
            setOnClickListener { openMain() }
        }
    }

    private fun openMain() {
        // Only string extras are passed on; extras of any other type are dropped.
        val data = HashMap<String, String>()
        intent.extras?.let { extras ->
            extras.keySet().forEach { key -> extras.getString(key)?.let { data[key] = it } }
        }
        MainNavigator.openMain(this, data)
        // Finished so that Back from the main screen does not return to onboarding.
        finish()
    }
}
