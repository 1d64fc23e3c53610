/*
 * Loads the professional attendance and its atendimento, updates their statuses and end time, then
 * sets up the vaccination. It either reuses the attendance's existing vaccination (deleting its
 * records and taking the new conditions) or creates one. It then saves the input's records against
 * that vaccination and finally runs the finalization save.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.StatusAtendimento
import br.gov.bradebex.esus.model.res.StatusAtendimentoProfissional
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.command.FinalizacaoAtendimentoSave
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.AtendimentoVacinacaoInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao
import java.time.Instant
import java.util.Date
import org.springframework.stereotype.Repository

/**
 * Saves a finished vaccination attendance: closes its status (a retification keeps the
 * atendimento's), stores the vaccination with the citizen's conditions and its records (replacing
 * those already saved for the attendance), and the finalization. agendamentoId is the first
 * appointment the finalization created, if any.
 */
@Repository
class AtendimentoVacinacaoSave(
    private val dao: DAO,
    private val vacinacaoByAtendimentoProfissionalIdQuery: VacinacaoByAtendimentoProfissionalIdQuery,
    private val registroVacinacaoByVacinacaoIdDelete: RegistroVacinacaoByVacinacaoIdDelete,
    private val vacinacaoSave: VacinacaoSave,
    private val registrosVacinacaoSave: RegistrosVacinacaoSave,
    private val finalizacaoAtendimentoSave: FinalizacaoAtendimentoSave,
) {

    /**
     * The vaccination saved or reused, and the finalization's first appointment id, or null when
     * it made none.
     */
    data class AtendimentoVacinacaoSaveResult(val vacinacao: Vacinacao, val agendamentoId: Long?)

    /**
     * dataFim stamps the professional attendance's end and, outside a retification, the
     * atendimento's last status change.
     */
    fun execute(
        input: AtendimentoVacinacaoInput,
        userPrincipal: UserPrincipal,
        dataFim: Instant,
        atendimentoProfissionalId: Long,
        isRetificacao: Boolean,
    ): AtendimentoVacinacaoSaveResult {
        /**
         * The atendimento is reached through the professional attendance's own reference, so both
         * come from one id.
         */
        val atendimentoProfissional = dao.safeFind(AtendimentoProfissional::class.java, atendimentoProfissionalId)
        val atendimento = dao.safeFind(Atendimento::class.java, atendimentoProfissional.atendimento.id)

        /**
         * The review status is cleared in every case, retification or not.
         */
        atendimento.statusRevisaoAtendimento = null
        /**
         * A retification leaves the atendimento's status and its last change time as they were.
         */
        if (!isRetificacao) {
            atendimento.statusAtendimento = dao.getReference(StatusAtendimento::class.java, StatusAtendimentoDbEnum.ATENDIMENTO_REALIZADO.id)
            atendimento.ultimaAlteracaoStatusEm = dataFim
        }
        atendimentoProfissional.statusAtendimentoProfissional = dao.getReference(
            StatusAtendimentoProfissional::class.java, StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id
        )
        /**
         * This end time is what VacinacaoIntegrationEsusService later reads as a record's
         * dataRegistro.
         */
        atendimentoProfissional.dataHorarioFim = Date.from(dataFim)

        /**
         * When the attendance already has a vaccination, its records are deleted first so the ones
         * saved below replace them. Its conditions change only when the input brings conditions.
         * Otherwise vacinacaoSave creates a vaccination on the citizen's prontuario.
         */
        val vacinacao = vacinacaoByAtendimentoProfissionalIdQuery.execute(atendimentoProfissional.id)?.apply {
            registroVacinacaoByVacinacaoIdDelete.execute(id)
            input.condicoesVacinacao?.let {
                condicaoMaternal = it.condicaoMaternal
                stViajante = it.isViajante
                stComunicanteHanseniase = it.isComunicanteHanseniase
            }
        } ?: vacinacaoSave.execute(atendimento.prontuario, atendimentoProfissional, input.condicoesVacinacao)
        /**
         * Runs after the delete above, so the attendance ends up holding only the input's records.
         */
        registrosVacinacaoSave.execute(input.registroVacinacao, vacinacao, atendimentoProfissional, false, userPrincipal)

        val finalizacao = finalizacaoAtendimentoSave.execute(input.finalizacaoVacinacao, atendimentoProfissional, atendimento, userPrincipal)
        /**
         * With several appointments only the first id is returned; with none, agendamentoId is
         * null.
         */
        return AtendimentoVacinacaoSaveResult(vacinacao, finalizacao.agendamentosIds.firstOrNull())
    }
}
