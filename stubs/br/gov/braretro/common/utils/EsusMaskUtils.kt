// Stand-in for br.gov.braretro.common.utils.EsusMaskUtils (the maker's mask helpers, served by no registry).
package br.gov.braretro.common.utils

object EsusMaskUtils {

    /**
     * "88040900" gives "88040-900". A value without exactly eight digits is returned as it came.
     */
    @JvmStatic
    fun maskCep(cep: String): String {
        val digits = cep.filter { it.isDigit() }
        return if (digits.length == 8) "${digits.substring(0, 5)}-${digits.substring(5)}" else cep
    }
}
