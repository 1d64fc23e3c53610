/*
 * Optional criteria for querying imports. Every property defaults to null, so any criterion can be
 * left unset.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.model

import br.ufsc.bridge.pec.model.enums.StatusImportacaoBolsaFamiliaEnum

data class ImportacaoBolsaFamiliaQueryFilter(
    val localidadeId: Long? = null,
    val statusImportacaoBolsaFamiliaEnum: StatusImportacaoBolsaFamiliaEnum? = null,
    val isVigenciaMaisRecenteLocalidade: Boolean? = null,
)
