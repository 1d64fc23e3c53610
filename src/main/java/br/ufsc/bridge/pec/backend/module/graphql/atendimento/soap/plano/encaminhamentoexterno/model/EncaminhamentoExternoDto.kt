/*
 * Holds one external referral's attendance-professional id and type, which are required, plus its
 * start time, professional name and occupation name, which default to null when omitted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model

import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.model.TipoEncaminhamentoExternoEnum
import java.util.Date

data class EncaminhamentoExternoDto(
    val atendimentoProfissionalId: Long,
    val tipo: TipoEncaminhamentoExternoEnum,
    val dataHorarioInicio: Date? = null,
    val profissionalNome: String? = null,
    val cboNome: String? = null,
)
