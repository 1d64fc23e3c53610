/*
 * Changes an Atendimento's status and carries the change over to its linked agendamento. execute
 * sets the new status, stamps the change time and persists the atendimento. It then reads the
 * linked agendado's current situacao. Unless that situacao is ATENDIMENTO_REALIZADO, execute maps
 * the new status through convertStatusToSituacao and, when a mapping exists, writes it to the
 * agendamento.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum.AGUARDANDO_ATENDIMENTO
import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum.NAO_AGUARDOU
import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.StatusAtendimento
import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoAlterarSituacaoUpdate
import br.ufsc.bridge.pec.backend.module.agenda.command.SituacaoByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum.ATENDIMENTO_REALIZADO
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum.CIDADAO_PRESENTE_NA_UNIDADE

import java.time.Instant

import org.springframework.stereotype.Repository

@Repository
class AtendimentoAlterarStatusUpdate(
    private val dao: DAO,
    private val agendamentoAlterarSituacaoUpdate: AgendamentoAlterarSituacaoUpdate,
    private val situacaoByAgendadoIdQuery: SituacaoByAgendadoIdQuery
) {
    fun execute(atendimento: Atendimento, statusAtendimento: StatusAtendimentoDbEnum): Atendimento {
        atendimento.statusAtendimento = dao.getReference(StatusAtendimento::class.java, statusAtendimento.id)
        atendimento.ultimaAlteracaoStatusEm = Instant.now()
        dao.persist(atendimento)

        val situacaoAgendado = notNull(atendimento.agendado) {
            situacaoByAgendadoIdQuery.execute(atendimento.agendado.id)
        }
        // An agendamento already at ATENDIMENTO_REALIZADO is left untouched, so a later status
        // change never moves a finished appointment back to an earlier situacao.
        if (situacaoAgendado != null && situacaoAgendado != ATENDIMENTO_REALIZADO) {
            notNull(convertStatusToSituacao(statusAtendimento)) {
                agendamentoAlterarSituacaoUpdate.execute(atendimento.agendado.id, it)
            }
        }

        return atendimento
    }

    /**
     * Matches on id rather than enum identity. For example, NAO_AGUARDOU maps to
     * SituacaoAgendamentoEnum.NAO_AGUARDOU, and AGUARDANDO_ATENDIMENTO maps to
     * CIDADAO_PRESENTE_NA_UNIDADE.
     */
    fun convertStatusToSituacao(statusAtendimento: StatusAtendimentoDbEnum): SituacaoAgendamentoEnum? {
        if (statusAtendimento.id == NAO_AGUARDOU.id) {
            return SituacaoAgendamentoEnum.NAO_AGUARDOU
        }
        if (statusAtendimento.id == AGUARDANDO_ATENDIMENTO.id) {
            return CIDADAO_PRESENTE_NA_UNIDADE
        }

        // Every other status yields null, so execute leaves the agendamento's situacao unchanged.
        return null
    }
}
