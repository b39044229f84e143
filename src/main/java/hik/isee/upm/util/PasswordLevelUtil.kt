package hik.isee.upm.util

/**
 * Password strength as the platform rates it: 0 risky, 1 weak, 2 medium, 3 strong.
 */
object PasswordLevelUtil {

    /** Risky: shorter than 8, holding the user name (either way round) or of one kind only; else one level per kind past the first. */
    @JvmStatic
    fun computePwLevel(userName: String?, password: String): Int {
        val name = userName.orEmpty().lowercase()
        val pwd = password.lowercase()
        if (password.length < 8 || (name.isNotEmpty() && (pwd.contains(name) || pwd.contains(name.reversed())))) {
            return 0
        }
        var kinds = 0
        if (password.any { it in '0'..'9' }) kinds++
        if (password.any { it in 'a'..'z' }) kinds++
        if (password.any { it in 'A'..'Z' }) kinds++
        if (password.any { !it.isLetterOrDigit() }) kinds++
        return (kinds - 1).coerceIn(0, 3)
    }

    /** Only printable ASCII may stand in a password. */
    @JvmStatic
    fun isIllegal(password: String): Boolean = password.any { it < ' ' || it > '~' }
}
