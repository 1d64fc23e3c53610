// Stand-in for br.gov.braretro.common.utils.EsusUtils (the maker's health helpers, served by no registry).
package br.gov.braretro.common.utils

object EsusUtils {

    /**
     * Body mass index, kg/m², from the weight in kilograms and the height in centimetres.
     */
    @JvmStatic
    fun calculaIMC(peso: Double, altura: Double): Double {
        val alturaMetros = altura / 100
        return peso / (alturaMetros * alturaMetros)
    }
}
