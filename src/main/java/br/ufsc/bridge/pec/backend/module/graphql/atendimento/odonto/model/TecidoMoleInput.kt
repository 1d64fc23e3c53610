/*
 * Carries soft-tissue data (optional cid10 id, lesion characteristics, symptom description) on top
 * of the base odontological procedure input.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.gov.bradebex.esus.enums.TecidoMoleLesaoEnum
import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.ParteBucalEnum

/**
 * parteBucal, procedimentos and observacao are not properties here; they are forwarded to
 * EvolucaoProcedimentoOdontoInput, and the class stays open for subclasses.
 */
open class TecidoMoleInput(
    parteBucal: ParteBucalEnum,
    val cid10: Long? = null,
    val caracteristicasLesao: List<TecidoMoleLesaoEnum> = emptyList(),
    val descricaoSintomatologia : String? = null,
    procedimentos: List<Long> = emptyList(),
    observacao: String? = null
) : EvolucaoProcedimentoOdontoInput(parteBucal, procedimentos = procedimentos, observacao = observacao)
