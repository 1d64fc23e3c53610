/*
 * Extends the procedure input with face and root situation lists and five optional crown
 * situations, one per position. Only parteBucal, procedimentos and observacao are handed to the
 * parent constructor.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoCoroaEnum
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoFaceEnum
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoRaizEnum
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.ParteBucalEnum

open class EvolucaoDenteInput(
    parteBucal: ParteBucalEnum,
    val situacoesFace: List<SituacaoFaceEnum> = emptyList(),
    val situacoesRaiz: List<SituacaoRaizEnum> = emptyList(),
    val situacaoCoroaCima: SituacaoCoroaEnum? = null,
    val situacaoCoroaBaixo: SituacaoCoroaEnum? = null,
    val situacaoCoroaEsquerda: SituacaoCoroaEnum? = null,
    val situacaoCoroaDireita: SituacaoCoroaEnum? = null,
    val situacaoCoroaCentro: SituacaoCoroaEnum? = null,
    procedimentos: List<Long> = emptyList(),
    observacao: String? = null
) : EvolucaoProcedimentoOdontoInput(parteBucal = parteBucal, procedimentos = procedimentos, observacao = observacao)
