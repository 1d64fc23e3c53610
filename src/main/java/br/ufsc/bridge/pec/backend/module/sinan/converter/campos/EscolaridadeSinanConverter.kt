/*
 * Maps the e-SUS schooling enum to the SINAN schooling enum, returning null wherever no SINAN
 * value is assigned.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter.campos

import br.gov.bradebex.esus.enums.EscolaridadeEnum
import br.ufsc.bridge.pec.model.sinan.enums.EscolaridadeSinanEnum

object EscolaridadeSinanConverter {

    /**
     * The when is an expression with no else branch, so it must name every EscolaridadeEnum
     * constant, and a constant added to that enum stops compilation until it is mapped here.
     */
    fun execute(escolaridade: EscolaridadeEnum?): EscolaridadeSinanEnum? =
        when (escolaridade) {
            null -> null
            EscolaridadeEnum.CRECHE -> null
            EscolaridadeEnum.PRE_ESCOLA_EXCETO_CA -> null
            EscolaridadeEnum.CLASSE_ALFABETIZADA_CA -> null
            EscolaridadeEnum.ENSINO_FUNDAMENTAL_1_A_4_SERIES -> null
            EscolaridadeEnum.ENSINO_FUNDAMENTAL_5_A_8_SERIES -> null
            // Only ENSINO_FUNDAMENTAL_COMPLETO gets a SINAN value; every other level, like a null
            // input, yields null.
            EscolaridadeEnum.ENSINO_FUNDAMENTAL_COMPLETO -> EscolaridadeSinanEnum.FUNDAMENTAL_COMPLETO
            EscolaridadeEnum.ENSINO_FUNDAMENTAL_ESPECIAL -> null
            EscolaridadeEnum.ENSINO_FUNDAMENTAL_EJA_SERIES_INICIAIS_SUPLETIVO_1_A_4 -> null
            EscolaridadeEnum.ENSINO_FUNDAMENTAL_EJA_SERIES_INICIAIS_SUPLETIVO_5_A_8 -> null
            EscolaridadeEnum.ENSINO_MEDIO_MEDIO_2_CICLO -> null
            EscolaridadeEnum.ENSINO_MEDIO_ESPECIAL -> null
            EscolaridadeEnum.ENSINO_MEDIO_EJA_SUPLETIVO -> null
            EscolaridadeEnum.SUPERIOR_APERFEICOAMENTO_ESPECIALIZACAO_MESTRADO_DOUTORADO -> null
            EscolaridadeEnum.ALFABETIZACAO_PARA_ADULTOS_MOBRAL_ETC -> null
            EscolaridadeEnum.NENHUM -> null
        }
}
