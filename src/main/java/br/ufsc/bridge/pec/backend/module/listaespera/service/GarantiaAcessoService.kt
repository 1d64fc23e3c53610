/*
 * Manages ListaEspera entries: adding, editing and removing them, page and id lookups, and turning
 * an entry into a scheduled appointment. Each write method takes the unit from the caller's access
 * and locks through writeLocker on the citizen and unit. It then runs one command and audits with
 * the id that command returned. Scheduling saves an appointment through AgendaService and then
 * removes the entry through the same removal method, so the removal's lock and audit also apply.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.PessimisticWriteLocker
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultasAtendimentoInput
import br.ufsc.bridge.pec.backend.module.agenda.service.AgendaService
import br.ufsc.bridge.pec.backend.module.listaespera.auditor.GarantiaAcessoAuditor
import br.ufsc.bridge.pec.backend.module.listaespera.command.GarantiaAcessoDelete
import br.ufsc.bridge.pec.backend.module.listaespera.command.GarantiaAcessoPagingQuery
import br.ufsc.bridge.pec.backend.module.listaespera.command.GarantiaAcessoQuery
import br.ufsc.bridge.pec.backend.module.listaespera.command.GarantiaAcessoSave
import br.ufsc.bridge.pec.backend.module.listaespera.command.GarantiaAcessoUpdate
import br.ufsc.bridge.pec.backend.module.listaespera.command.UnidadesSaudeByGarantiaAcessoCidadaoQuery
import br.ufsc.bridge.pec.backend.module.listaespera.model.GarantiaAcessoAgendarConsultaInput
import br.ufsc.bridge.pec.backend.module.listaespera.model.GarantiaAcessoFilter
import br.ufsc.bridge.pec.backend.module.listaespera.model.GarantiaAcessoItemCreateInput
import br.ufsc.bridge.pec.backend.module.listaespera.model.GarantiaAcessoItemDeleteInput
import br.ufsc.bridge.pec.backend.module.listaespera.model.GarantiaAcessoItemUpdateInput
import br.ufsc.bridge.pec.backend.module.listaespera.model.UnidadesSaudeByGarantiaAcessoCidadaoInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.enums.ListaEsperaMotivoSaidaEnum
import br.ufsc.bridge.pec.model.listaespera.ListaEspera
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class GarantiaAcessoService(
    private val writeLocker: PessimisticWriteLocker,
    private val pagingQuery: GarantiaAcessoPagingQuery,
    private val garantiaAcessoQuery: GarantiaAcessoQuery,
    private val unidadesSaudeByGarantiaAcessoCidadaoQuery: UnidadesSaudeByGarantiaAcessoCidadaoQuery,
    private val agendaService: AgendaService,
    private val saveCommand: GarantiaAcessoSave,
    private val deleteCommand: GarantiaAcessoDelete,
    private val updateCommand: GarantiaAcessoUpdate,
    private val auditor: GarantiaAcessoAuditor
) {

    @Transactional
    fun adicionarCidadaoGarantiaAcesso(input: GarantiaAcessoItemCreateInput, userPrincipal: UserPrincipal): Long {
        // The unit comes from the caller's access, not the input, so entries are saved under the
        // logged-in unit. The !! below throws a NullPointerException when that access has no unit,
        // before any lock or save.
        val unidadeSaudeId = userPrincipal.acesso.unidadeSaudeId
        val cidadaoId = input.cidadaoId
        // The lock call comes before the save, so the save runs under whatever lock writeLocker
        // takes for this citizen and unit. Create uses its own lock variant, while edit and
        // removal share the update variant.
        writeLocker.useLockCreateCidadaoGarantiaAcesso(cidadaoId, unidadeSaudeId!!)
        val garantiaAcessoId = saveCommand.saveGarantiaAcesso(input, unidadeSaudeId)
        // Auditing uses the id returned by the save, so it runs only after a successful save. An
        // exception from the save skips the audit and rolls back the transaction.
        auditor.auditSalvar(garantiaAcessoId, userPrincipal)
        return garantiaAcessoId
    }

    @Transactional
    fun editarCidadaoGarantiaAcesso(input: GarantiaAcessoItemUpdateInput, userPrincipal: UserPrincipal): Long {
        val unidadeSaudeId = userPrincipal.acesso.unidadeSaudeId
        // The citizen is read from the stored entry rather than the input, so the lock is keyed by
        // the entry's actual citizen. The !! throws if that entry has no citizen id.
        val cidadaoId = garantiaAcessoQuery.execute(input.garantiaAcessoId).cidadao.id
        writeLocker.useLockUpdateCidadaoGarantiaAcesso(cidadaoId!!, unidadeSaudeId!!)
        val garantiaAcessoId = updateCommand.execute(input)
        auditor.auditEditar(garantiaAcessoId, userPrincipal)
        return garantiaAcessoId
    }

    @Transactional
    fun removerCidadaoGarantiaAcesso(input: GarantiaAcessoItemDeleteInput, userPrincipal: UserPrincipal): Long {
        val unidadeSaudeId = userPrincipal.acesso.unidadeSaudeId
        // This is the same lookup-then-lock sequence as editing. It is also the path
        // agendarConsulta reaches when it removes an entry after scheduling.
        val cidadaoId = garantiaAcessoQuery.execute(input.garantiaAcessoId).cidadao.id
        writeLocker.useLockUpdateCidadaoGarantiaAcesso(cidadaoId!!, unidadeSaudeId!!)
        val garantiaAcessoId = deleteCommand.execute(input)
        auditor.auditRemover(garantiaAcessoId, userPrincipal)
        return garantiaAcessoId
    }

    fun getPage(filter: GarantiaAcessoFilter, unidadeSaudeId: Long): Page<ListaEspera> {
        return pagingQuery.execute(filter, unidadeSaudeId)
    }

    fun garantiaAcessoItemById(garantiaAcessoId: Long): ListaEspera {
        return garantiaAcessoQuery.execute(garantiaAcessoId)
    }

    fun unidadesSaudeByGarantiaAcessoCidadao(input: UnidadesSaudeByGarantiaAcessoCidadaoInput): Set<UnidadeSaude> {
        return unidadesSaudeByGarantiaAcessoCidadaoQuery.execute(input)
    }

    @Transactional
    fun agendarConsulta(input: GarantiaAcessoAgendarConsultaInput, userPrincipal: UserPrincipal): Long {

        // The stored entry's citizen is used for both branches below. It overrides the citizen in
        // the shared input and is passed as the citizen for the individual appointment.
        val cidadaoId = garantiaAcessoQuery.execute(input.garantiaAcessoId).cidadao.id
        val agendamentoCompartilhadoFounded = input.agendamentoConsultaCompartilhadaInput.notNull { compartilhada ->
            // mantemos o cidadao original da garantia na compartilhada
            val inputAgendamentoCompartilhado = compartilhada.copy(cidadao = cidadaoId)
            agendaService.salvarAgendamentoConsultaCompartilhada(inputAgendamentoCompartilhado, userPrincipal)
        }
        // The individual appointment is saved only when the shared branch yielded null. For
        // example, with both inputs set and a non-null shared result, only the shared appointment
        // is saved and agendamentoConsultaInput is ignored.
        if (agendamentoCompartilhadoFounded == null) {
            val inputAgendamento = AgendamentoConsultasAtendimentoInput(
                avulsa = input.agendamentoConsultaInput,
                enviarComprovantesParaCidadao = input.enviarEmailCidadao
            )
            // The !! throws a NullPointerException when the stored entry has no citizen id.
            // Because this runs inside the transaction, the exception also undoes any earlier
            // writes.
            agendaService.salvarAgendamentoConsulta(inputAgendamento, userPrincipal, cidadaoId!!, true)
        }

        // The removal records ATENDIMENTO_AGENDADO as the exit reason, marking the entry as having
        // left the list because an appointment was made.
        val inputDelete = GarantiaAcessoItemDeleteInput(
            garantiaAcessoId = input.garantiaAcessoId,
            motivoSaida = ListaEsperaMotivoSaidaEnum.ATENDIMENTO_AGENDADO
        )

        // A call on the same object runs inside this method's transaction. The removal, its lock
        // and its audit therefore commit or roll back together with the appointment. The id
        // returned is whatever deleteCommand returns.
        return removerCidadaoGarantiaAcesso(inputDelete, userPrincipal)
    }

}
