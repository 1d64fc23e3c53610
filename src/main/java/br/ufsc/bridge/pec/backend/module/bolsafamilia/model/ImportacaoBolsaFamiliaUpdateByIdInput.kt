/*
 * Input holding an import id, its status and an optional Boolean flag that defaults to null.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.model

import br.ufsc.bridge.pec.model.enums.StatusImportacaoBolsaFamiliaEnum

data class ImportacaoBolsaFamiliaUpdateByIdInput(
    val id: Long,
    val status: StatusImportacaoBolsaFamiliaEnum,
    val isVigenciaMaisRecenteOuIgualLocalidade: Boolean? = null
)
