package br.ufsc.bridge.pec.backend.module.alergia.model

import br.ufsc.bridge.pec.model.enums.CategoriaSubstanciaAlergiaEnum

/**
 * A substance of the CBARA list that an allergy may name.
 */
data class SubstanciaCbaraAlergiaDto(
    var id: Long = 0,
    var codigo: String? = null,
    var nome: String? = null,
    var sinonimos: String? = null,
    var categoria: CategoriaSubstanciaAlergiaEnum? = null,
)
