/*
 * Carries optional answers about a citizen's street situation as one immutable value; every field
 * is nullable with a null default, so any subset may be given and an unanswered item stays null
 * rather than false or empty.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.model

import br.ufsc.bridge.pec.model.enums.OrigemAlimentacaoEnum
import br.ufsc.bridge.pec.model.enums.QuantidadeAlimentacaoDiariaEnum
import br.ufsc.bridge.pec.model.enums.TempoSituacaoDeRuaEnum
import br.ufsc.bridge.pec.model.enums.TipoAcessoHigienePessoalEnum

/**
 * Each st flag sits beside a matching detail field, yet nothing here makes the two agree.
 */
data class SituacaoDeRuaInput(
    val tempoSituacaoDeRua: TempoSituacaoDeRuaEnum? = null,
    val recebeAlgumBeneficio: Boolean? = null,
    val possuiReferenciaFamiliar: Boolean? = null,
    val quantidadeAlimentacaoDiaria: QuantidadeAlimentacaoDiariaEnum? = null,
    val origemAlimentacao: List<OrigemAlimentacaoEnum>? = null,
    val stAcompanhadoOutraInstituicao: Boolean? = null,
    val instituicaoAcompanhamento: String? = null,
    val stAcessoHigienePessoal: Boolean? = null,
    val higienePessoal: List<TipoAcessoHigienePessoalEnum>? = null,
    val stVisitaFamiliarComFrequencia: Boolean? = null,
    val grauParentescoVisitaFamiliar: String? = null,
)
