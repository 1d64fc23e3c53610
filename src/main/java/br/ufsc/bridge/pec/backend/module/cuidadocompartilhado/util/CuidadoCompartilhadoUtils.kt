/*
 * Converts shared-care scheduling inputs from the GraphQL layer into the agenda module's booking
 * inputs, and checks whether a clinical history query filters by CIAP and CID alone. The two
 * converters copy fields one to one inside a with block, and take the lotação ids from the caller
 * rather than from the input; hasOnlyCiapCidFilter reads only filtrosAvancados and
 * somenteMeusRegistros.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util

import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultaAtendimentoInput
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoConsultaCompartilhadaInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.AgendamentoCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.InterconsultaAgendamentoCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoQueryInput

object CuidadoCompartilhadoUtils {

    /**
     * Copies the schedule fields of agendamento unchanged and pairs them with the lotacao the
     * caller passes; nothing is checked or defaulted here.
     */
    fun toAgendamentoConsultaAtendimentoInput(
        agendamento: AgendamentoCuidadoCompartilhadoInput,
        lotacao: Long,
    ): AgendamentoConsultaAtendimentoInput = with(agendamento) {
        AgendamentoConsultaAtendimentoInput(
            lotacao = lotacao,
            horario = horario,
            horarioFinal = horarioFinal,
            isForaUbs = isForaUbs,
            localAtendimento = localAtendimento,
            observacoes = observacoes,
        )
    }

    /**
     * The booking is made in the agenda of [lotacaoSolicitante] (the one who books), with [lotacaoParticipante] as
     * guest. cidadaoId stays null unless the caller passes it.
     */
    fun toAgendamentoConsultaCompartilhadaInput(
        interconsultaAgendamento: InterconsultaAgendamentoCuidadoCompartilhadoInput,
        lotacaoSolicitante: Long,
        lotacaoParticipante: Long,
        cidadaoId: Long? = null,
    ): CriarAgendamentoConsultaCompartilhadaInput = with(interconsultaAgendamento) {
        CriarAgendamentoConsultaCompartilhadaInput(
            lotacaoId = lotacaoSolicitante,
            lotacaoParticipanteId = lotacaoParticipante,
            horarioInicial = horarioInicial,
            horarioFinal = horarioFinal,
            cidadao = cidadaoId,
            observacoes = observacoes,
            videochamadaUuid = videochamadaUuid,
            enviarEmailCidadao = enviarEmailCidadao,
        )
    }

    /**
     * Returns true only when codCiaps2 and codCids10 are both non-null and no CBO, team, CPF or
     * own-records filter is set. Only null counts as absent for CIAP and CID, while the other
     * three filters also count as absent when empty. Example: with CIAP and CID set and
     * somenteMeusRegistros true, the result is false; with CIAP set, CID null and nothing else, it
     * is also false.
     */
    fun hasOnlyCiapCidFilter(input: HistoricoQueryInput): Boolean = with(input) {
        val f = this.filtrosAvancados
        val hasCiap = f.codCiaps2 != null
        val hasCid = f.codCids10 != null
        val noOtherFilter = (f.cod2002Cbos.isNullOrEmpty() &&
                f.ineEquipes.isNullOrEmpty() &&
                f.cpfProfissionais.isNullOrEmpty() &&
                !somenteMeusRegistros)
        hasCiap && hasCid && noOtherFilter
    }
}
