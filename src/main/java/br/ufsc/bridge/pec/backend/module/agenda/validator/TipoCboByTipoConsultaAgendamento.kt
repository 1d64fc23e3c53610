package br.ufsc.bridge.pec.backend.module.agenda.validator

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo
import br.ufsc.bridge.pec.model.agenda.TipoConsultaAgendamento

/**
 * Who may be booked for a planned consultation: a doctor or a nurse for the pre-natal one, a dentist for the dental one.
 */
val TIPO_CBO_BY_TIPO_CONSULTA_AGENDAMENTO: Map<TipoConsultaAgendamento, List<AcessoCbo>> = mapOf(
    TipoConsultaAgendamento.PLANEJADO_PRE_NATAL to listOf(AcessoCbo.MEDICO, AcessoCbo.ENFERMEIRO),
    TipoConsultaAgendamento.PLANEJADO_ODONTOLOGICA to listOf(AcessoCbo.CIRURGIAO_DENTISTA),
)
