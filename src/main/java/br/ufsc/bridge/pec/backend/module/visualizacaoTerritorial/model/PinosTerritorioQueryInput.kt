/*
 * Carries the criteria for a territorial pin query as an immutable data class: two required
 * strings, cnes and ine, plus an optional microarea set, Boolean flags, a property type and nested
 * citizen, housing-condition and animal inputs.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model

import br.ufsc.bridge.pec.backend.module.territorio.model.AnimaisImovelInput
import br.ufsc.bridge.pec.backend.module.territorio.model.CondicoesMoradiaInput
import br.ufsc.bridge.pec.model.enums.TipoImovelDbEnum

/**
 * Every parameter after ine defaults to null, so a caller can use named arguments and pass only
 * the criteria it sets.
 */
data class PinosTerritorioQueryInput(
        val cnes: String,
        val ine: String,
        val microarea: Set<String>? = null,
        val isCadastroCompleto: Boolean? = null,
        val isCadastroRecusado: Boolean? = null,
        val possuiInconsistencia: Boolean? = null,
        val isCadastroAtualizadoMenosDeUmAno: Boolean? = null,
        val isImovelVisitadoMenosDeUmMes: Boolean? = null,
        val tipoImovel: TipoImovelDbEnum? = null,
        val cidadaoInput: TerritorioCidadaoInput? = null,
        val condicoesMoradiaInput: CondicoesMoradiaInput? = null,
        val animaisImovelInput: AnimaisImovelInput? = null
)
