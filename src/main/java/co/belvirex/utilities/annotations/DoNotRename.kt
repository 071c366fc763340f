package co.belvirex.utilities.annotations

/**
 * Marks a class that is looked up by name at run time (for example through reflection), so its
 * name must be kept as it is.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class DoNotRename
