/*
 * Holds one citizen's sociodemographic answers as an immutable data class. Every field is nullable
 * and defaults to null, so callers can build it with only the answers they have.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model

import br.ufsc.bridge.pec.model.enums.Criancas0a9AnosComQuemFicaEnum
import br.ufsc.bridge.pec.model.enums.DeficienciaEnum
import br.ufsc.bridge.pec.model.enums.PovoComunidadeTradicionalEnum
import br.ufsc.bridge.pec.model.enums.SituacaoMercadoTrabalhoEnum

/**
 * Nothing here links a yes/no flag to its detail field, so possuiDeficiencia and deficiencias can
 * disagree. The same holds for isMembroComunidadeTradicional and povoComunidadeTradicional.
 */
data class InformacoesSociodemograficasDto(
    val id: Long? = null,
    val cidadaoId: Long? = null,
    val frequentaEscolaOuCreche: Boolean? = null,
    val criancas0a9anosComQuemFica: List<Criancas0a9AnosComQuemFicaEnum>? = null,
    val situacaoMercadoTrabalho: SituacaoMercadoTrabalhoEnum? = null,
    val possuiPlanoSaudePrivado: Boolean? = null,
    val frequentaCuidadorTradicional: Boolean? = null,
    val participaAlgumGrupoComunitario: Boolean? = null,
    val isMembroComunidadeTradicional: Boolean? = null,
    val povoComunidadeTradicional: PovoComunidadeTradicionalEnum? = null,
    val possuiDeficiencia: Boolean? = null,
    val deficiencias: List<DeficienciaEnum>? = null
)
