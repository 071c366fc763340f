/*
 * Shows a splash screen that passes the launching intent to SplashViewModel and opens either the
 * main screen or onboarding when the view model emits the matching single event. Observers are
 * registered before init runs, so the view model's events already have a receiver. Intents that
 * arrive while the splash screen is open go to processIntent instead.
 */
package co.belvirex.app.modules.splash

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.utils.navigation.MainNavigator
import co.belvirex.commonandroid.setupObserver
import co.belvirex.utilities.Logger
import co.belvirex.utilities.enums.AddressableActivities

class SplashActivity : AppCompatActivity() {
    private val viewModel: SplashViewModel by lazy {
        ViewModelProvider(this).get(SplashViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupObservers()
        viewModel.init(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        viewModel.processIntent(intent)
    }

    private fun setupObservers() {
        setupObserver(viewModel.startMainSingleEvent to ::startMain)
        setupObserver(viewModel.noInternetSingleEvent to ::noInternetToast)
        setupObserver(viewModel.startOnboardingSingleEvent to ::startOnboarding)
    }

    private fun noInternetToast(ex: Throwable) {
        Logger.logWarning(
            method = "queryApplication",
            message = ex.message ?: "Error while calling queryApplication: $ex",
        )
        // This path only shows a warning; the splash screen stays open and opens no other screen.
        Toast.makeText(this, R.string.common_error_no_internet, Toast.LENGTH_LONG).show()
    }

    private fun startMain(data: HashMap<String, String>) {
        MainNavigator.openMain(this, data)
        // Finishing removes the splash screen from the back stack once the main screen is opened.
        finish()
    }

    private fun startOnboarding(data: HashMap<String, String>) {
        val intent = AddressableActivities.ONBOARDING_ACTIVITY.getIntentFor(packageName)

        // Copies each entry as a string extra; an empty map leaves the intent without extras.
        data.keys.forEach { key -> intent.putExtra(key, data[key]) }

        startActivity(intent)
        finish()
    }
}
