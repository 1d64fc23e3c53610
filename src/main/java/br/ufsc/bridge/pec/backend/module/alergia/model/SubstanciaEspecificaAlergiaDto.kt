package br.ufsc.bridge.pec.backend.module.alergia.model

import br.ufsc.bridge.pec.model.enums.CategoriaSubstanciaAlergiaEnum

/**
 * A specific substance that an allergy names: its id, the id of the substance it stands for (CBARA substance,
 * immunobiological or CATMAT medicine), its category and names.
 */
data class SubstanciaEspecificaAlergiaDto(
    var id: Long = 0,
    var coSubstanciaEspecifica: Long? = null,
    var categoria: CategoriaSubstanciaAlergiaEnum? = null,
    var nome: String? = null,
    var sigla: String? = null,
    var sinonimos: String? = null,
)
