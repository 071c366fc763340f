package co.belvirex.app.modules.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Root of the app's screens.
 */
abstract class BaseActivity : AppCompatActivity()
