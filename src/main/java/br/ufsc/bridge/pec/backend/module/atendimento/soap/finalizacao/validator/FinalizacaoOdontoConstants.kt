package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoEnum

/** Kinds of dental attendance allowed when the citizen came with an appointment. */
val TIPOS_ATENDIMENTO_VALIDOS_AGENDAMENTO: Set<TipoAtendimentoEnum> = setOf(
    TipoAtendimentoEnum.CONSULTA_AGENDADA_CUIDADO_CONTINUADO,
    TipoAtendimentoEnum.CONSULTA,
)

/** Kinds of dental attendance allowed on spontaneous demand. */
val TIPOS_ATENDIMENTO_VALIDOS_DEMANDA_ESPONTANEA: Set<TipoAtendimentoEnum> = setOf(
    TipoAtendimentoEnum.CONSULTA_NO_DIA,
    TipoAtendimentoEnum.ATENDIMENTO_URGENCIA,
)
