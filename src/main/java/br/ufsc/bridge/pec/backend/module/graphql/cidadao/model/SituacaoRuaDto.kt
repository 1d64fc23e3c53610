/*
 * Carries one citizen's street-situation record as an immutable value, with equality and copy
 * generated from both ids and all answer fields; only the two ids must be supplied.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model

import br.ufsc.bridge.pec.model.enums.QuantidadeAlimentacaoDiariaEnum
import br.ufsc.bridge.pec.model.enums.TempoSituacaoDeRuaEnum

/**
 * Each nullable Boolean here has three states, so null stays distinct from false in equality and
 * copies.
 */
data class SituacaoRuaDto(
    val id: Long,
    val cidadaoId: Long,
    val stSituacaoDeRua: Boolean? = null,
    val tempoSituacaoDeRua: TempoSituacaoDeRuaEnum? = null,
    val recebeAlgumBeneficio: Boolean? = null,
    val possuiReferenciaFamiliar: Boolean? = null,
    val quantidadeAlimentacaoDiaria: QuantidadeAlimentacaoDiariaEnum? = null,
    val stAcompanhadoOutraInstituicao: Boolean? = null,
    val instituicaoAcompanhamento: String? = null,
    val stAcessoHigienePessoal: Boolean? = null,
    val stVisitaFamiliarComFrequencia: Boolean? = null,
    val grauParentescoVisitaFamiliar: String? = null
)
