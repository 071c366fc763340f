package co.belvirex.app.search.modules.search

/** The text marked in bold, as the search results highlight the part of a title that matches the query. */
val String.titleHtml: String
    get() = "<b>$this</b>"
