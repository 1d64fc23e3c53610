/*
 * Pairs each syphilis-in-pregnancy test type with its SIGTAP code string, which SigtapConstants
 * gathers into a set.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.model

enum class TipoProcedimentoSifilisGestanteEnum(val codigoSigtap: String) {
    TESTE_NAO_TREPONEMICO("0202031179"),
    TESTE_RAPIDO_TREPONEMICO("0214010252"),
    TESTE_TREPONEMICO_LABORATORIAL("0202031390"),
    TESTE_FTA_ABS_TOTAL("0202031420");
}
