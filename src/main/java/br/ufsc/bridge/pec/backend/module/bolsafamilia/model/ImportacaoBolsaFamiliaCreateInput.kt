/*
 * Data for creating one import record: professional, locality, vigência, file hash and whether the
 * import is complementary.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.model

data class ImportacaoBolsaFamiliaCreateInput(
    val profissionalId: Long,
    val localidadeId: Long,
    val vigencia: String,
    val hashArquivo: String,
    val isComplementar: Boolean,
)
