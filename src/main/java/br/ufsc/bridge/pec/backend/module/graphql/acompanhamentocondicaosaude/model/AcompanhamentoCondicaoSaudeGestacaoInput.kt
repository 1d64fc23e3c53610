/*
 * Carries optional pregnancy filters: maternal condition, gestational risk, a minimum and maximum
 * gestational age in weeks, and two Period values; every field defaults to null, so a caller may
 * leave any of them out.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model

import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeRiscoGestacionalEnum
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.CondicaoMaternalFiltroEnum

data class AcompanhamentoCondicaoSaudeGestacaoInput(
    val condicaoMaternal: CondicaoMaternalFiltroEnum? = null,
    val riscoGestacional: AcompanhamentoCondicaoSaudeRiscoGestacionalEnum? = null,
    val idadeGestacionalMinEmSemanas: Int? = null,
    val idadeGestacionalMaxEmSemanas: Int? = null,
    val periodoDpp: Period? = null,
    val periodoDum: Period? = null,
)
