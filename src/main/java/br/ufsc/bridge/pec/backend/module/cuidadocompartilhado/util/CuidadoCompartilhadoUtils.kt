package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util

import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultaAtendimentoInput
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoConsultaCompartilhadaInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.AgendamentoCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.InterconsultaAgendamentoCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoQueryInput

object CuidadoCompartilhadoUtils {

    fun AgendamentoCuidadoCompartilhadoInput.toAgendamentoConsultaAtendimentoInput(
        acessoId: Long,
    ): AgendamentoConsultaAtendimentoInput = AgendamentoConsultaAtendimentoInput(
        acessoId = acessoId,
        horario = horario,
        horarioFinal = horarioFinal,
        isForaUbs = isForaUbs,
        localAtendimento = localAtendimento,
        observacoes = observacoes,
    )

    /**
     * horarioInicial maps to horario and videochamadaUuid to teleconsultaUuid.
     * teleconsultaIntercorrencia is always true, whatever the input holds. cidadaoId stays null
     * unless the caller passes it.
     */
    fun InterconsultaAgendamentoCuidadoCompartilhadoInput.toAgendamentoConsultaCompartilhadaInput(
        acessoId: Long,
        lotacaoParticipanteId: Long,
        cidadaoId: Long? = null,
    ): CriarAgendamentoConsultaCompartilhadaInput = CriarAgendamentoConsultaCompartilhadaInput(
        acessoId = acessoId,
        horario = horarioInicial,
        horarioFinal = horarioFinal,
        lotacaoParticipanteId = lotacaoParticipanteId,
        observacoes = observacoes,
        teleconsultaUuid = videochamadaUuid,
        teleconsultaIntercorrencia = true ,
        cidadaoId = cidadaoId
        )

    /**
     * True only when both CIAP and CID filters are non-null and no CBO, team or professional
     * filter is set, with somenteMeusRegistros off. Only null is tested on CIAP/CID, so an empty
     * list still counts as present.
     */
    fun HistoricoQueryInput.hasOnlyCiapCidFilter(): Boolean {
        val f = this.filtrosAvancados
        val hasCiap = f.codCiaps2 != null
        val hasCid = f.codCids10 != null
        val noOtherFilter = (f.cod2002Cbos.isNullOrEmpty() &&
                f.ineEquipes.isNullOrEmpty() &&
                f.cpfProfissionais.isNullOrEmpty() &&
                !somenteMeusRegistros)
        return hasCiap && hasCid && noOtherFilter
    }
}
