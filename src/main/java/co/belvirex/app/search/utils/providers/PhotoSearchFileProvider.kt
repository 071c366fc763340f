package co.belvirex.app.search.utils.providers

import androidx.core.content.FileProvider

/** The photo search's own FileProvider (its camera captures), kept apart from the web view's by class. */
class PhotoSearchFileProvider : FileProvider()
