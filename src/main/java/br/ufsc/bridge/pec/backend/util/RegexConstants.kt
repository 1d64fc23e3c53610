/*
 * Holds shared compiled patterns.
 */
package br.ufsc.bridge.pec.backend.util

object RegexConstants {
    /**
     * Four dot-separated groups of one to three digits, with no "/n" range suffix. The digits are
     * not checked to be at most 255.
     */
    val ipv4WithoutRange = Regex("^\\d{1,3}(\\.\\d{1,3}){3}$")
}
