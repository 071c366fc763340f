package co.belvirex.app.webview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** The web view fragment's view model, kept across configuration changes. */
fun createWebViewViewModel(fragment: Fragment): WebViewViewModel =
    ViewModelProvider(fragment)[WebViewViewModel::class.java]
