/*
 * Converts identifiers between camelCase and underscore form; only the ASCII letters A to Z change
 * case.
 */
package com.tortezo.ydy.utils

object StringUtils {
    /**
     * An uppercase letter after the first position gains an underscore: userName gives user_name,
     * URL gives u_r_l, Name gives name.
     */
    fun camelToUnderline(name: String): String {
        val str = StringBuilder()
        for (c in name) {
            if (c >= 'A' && c <= 'Z') {
                if (str.isNotEmpty())
                    str.append('_')
                str.append(c + ('a' - 'A'))
            } else {
                str.append(c)
            }
        }
        return str.toString()
    }
    
    /**
     * Underscores are dropped and raise the next lowercase letter: user_name gives userName, and
     * v_2 gives v2.
     */
    fun underlineToCamel(name: String): String {
        val str = StringBuilder()
        var nextUpper = false
        for (c in name) {
            if (c == '_') {
                nextUpper = true
            } else {
                if (nextUpper && c >= 'a' && c <= 'z') {
                    str.append(c + ('A' - 'a'))
                } else {
                    str.append(c)
                }
                nextUpper = false
            }
        }
        return str.toString()
    }
}
