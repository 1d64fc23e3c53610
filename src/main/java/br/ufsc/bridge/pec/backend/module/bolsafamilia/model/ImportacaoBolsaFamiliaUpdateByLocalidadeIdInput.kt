/*
 * Input keyed by localidade id; vigencia defaults to null when omitted.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.model

data class ImportacaoBolsaFamiliaUpdateByLocalidadeIdInput(
    val localidadeId: Long,
    val vigencia: BolsaFamiliaVigencia? = null,
)
