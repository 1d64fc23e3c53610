/*
 * Defines the ages 12 to 130 and the three professional attendance types that bound the
 * recommended tobacco action.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.constants

import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum

const val IDADE_MINIMA_ACAO_RECOMENDADA_TABAGISMO = 12
const val IDADE_MAXIMA_ACAO_RECOMENDADA_TABAGISMO = 130

/**
 * Uses a set, so checking membership ignores order.
 */
val TIPO_ATENDIMENTOS_ACAO_RECOMENDADA_TABAGISMO = setOf(
    TipoAtendimentoProfissionalEnum.CONSULTA,
    TipoAtendimentoProfissionalEnum.PRE_NATAL,
    TipoAtendimentoProfissionalEnum.PUERPERIO,
)
