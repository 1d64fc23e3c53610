/*
 * Creates shared-care requests from an attendance plan. Both execute overloads funnel into save,
 * which builds one CuidadoCompartilhado from the requesting attendance and the chosen executing
 * lotação and persists it. It then persists the opening evolution and links it back as the latest
 * one. The list overload loads the attendance itself, while the single overload takes a loaded one
 * and returns the new shared care. All timestamps of one save come from a single reading of the
 * injected clock.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.enums.ClassificacaoPrioridadeCuidadoDbEnum
import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum
import br.gov.bradebex.esus.enums.StatusCuidadoCompartilhadoDbEnum
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.ClassificacaoPrioridadeCuidado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CondutaCuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhadoEvol
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.StatusCuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CompartilhamentoCuidadoPlanoInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadoCompartilhadoPlanoInput
import br.ufsc.bridge.pec.backend.transport.version.TransportVersionEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.lotacao.Lotacao

import java.time.Clock
import java.time.Instant
import java.util.UUID

import org.springframework.stereotype.Repository

/**
 * Opens the shared cares asked for in the plan of an attendance: each one starts waiting for the
 * executing lotação, with its first evolution holding the discussion.
 */
@Repository
class CuidadoCompartilhadoPlanoSave(
    private val dao: DAO,
    private val clock: Clock,
) {
    fun execute(input: List<CuidadoCompartilhadoPlanoInput>, atendimentoProfissionalId: Long) {
        // The attendance is loaded once and shared by every item; an empty list saves nothing.
        val atendimentoProfissional = dao.find(AtendimentoProfissional::class.java, atendimentoProfissionalId)
        input.forEach {
            save(atendimentoProfissional, it.lotacaoExecutanteId, it.cid10, it.ciap, it.classificacaoPrioridade, it.discussao, it.cidadaoAceitaAtendTic)
        }
    }

    /**
     * lotacaoExecutanteId and classificacaoPrioridade are required here: a null in either throws
     * NullPointerException through !! before anything is saved.
     */
    fun execute(input: CompartilhamentoCuidadoPlanoInput, atendimentoProfissional: AtendimentoProfissional): CuidadoCompartilhado =
        save(
            atendimentoProfissional, input.lotacaoExecutanteId!!, input.cid10, input.ciap, input.classificacaoPrioridade!!,
            input.discussao, input.cidadaoAceitaAtendTic,
        )

    private fun save(
        atendimentoProfissional: AtendimentoProfissional,
        lotacaoExecutanteId: Long,
        cid10Id: Long?,
        ciapId: Long?,
        classificacaoPrioridade: ClassificacaoPrioridadeCuidadoDbEnum,
        discussao: String?,
        cidadaoAceitaAtendTic: Boolean?,
    ): CuidadoCompartilhado {
        // One instant is used for iniciadoEm, dataUltimaEvolucao and the evolution's date, so all
        // three compare equal.
        val agora = Instant.now(clock)
        val lotacaoExecutante = dao.find(Lotacao::class.java, lotacaoExecutanteId)
        // The requester is the attendance's own lotação; its professional and team are copied onto
        // the shared care as well.
        val lotacaoSolicitante = atendimentoProfissional.lotacao
        val prioridade = dao.getReference(ClassificacaoPrioridadeCuidado::class.java, classificacaoPrioridade.id)

        val cuidadoCompartilhado = CuidadoCompartilhado().apply {
            this.atendimentoProfissional = atendimentoProfissional
            this.prontuario = atendimentoProfissional.atendimento.prontuario
            // Optional diagnoses stay null when no id is given.
            this.cid10 = cid10Id?.let { dao.getReference(Cid10::class.java, it) }
            this.ciap = ciapId?.let { dao.getReference(Ciap::class.java, it) }
            this.discussao = discussao
            this.cidadaoAceitaAtendTic = cidadaoAceitaAtendTic
            this.classificacaoPrioridadeAtual = prioridade
            this.lotacaoSolicitante = lotacaoSolicitante
            this.profissionalSolicitante = lotacaoSolicitante.profissional
            this.equipeSolicitante = lotacaoSolicitante.equipe
            // The executante's lotação, professional, CBO, team and unit all come from one
            // lotação, so they start consistent with each other.
            this.lotacaoExecutanteAtual = lotacaoExecutante
            this.profissionalExecutanteAtual = lotacaoExecutante.profissional
            this.cboExecutanteAtual = lotacaoExecutante.cbo
            this.equipeExecutanteAtual = lotacaoExecutante.equipe
            this.unidadeSaudeExecutanteAtual = lotacaoExecutante.unidadeSaude
            this.status = dao.getReference(StatusCuidadoCompartilhado::class.java, StatusCuidadoCompartilhadoDbEnum.AGUARDANDO.id)
            this.iniciadoEm = agora
            this.dataUltimaEvolucao = agora
        }
        // The shared care is persisted before the evolution, which points to it.
        dao.persist(cuidadoCompartilhado)

        // The first evolution is number 0, so the ones that follow continue from it; it holds the solicitante's
        // question, as a question asked later does (NOVA_PERGUNTA).
        val evolucao = CuidadoCompartilhadoEvol().apply {
            this.cuidadoCompartilhado = cuidadoCompartilhado
            this.lotacao = lotacaoSolicitante
            this.conduta = dao.getReference(CondutaCuidadoCompartilhado::class.java, CondutaCuidadoCompartilhadoDbEnum.NOVA_PERGUNTA.id)
            this.lotacaoExecutante = lotacaoExecutante
            this.cboExecutante = lotacaoExecutante.cbo
            this.unidadeSaudeExecutante = lotacaoExecutante.unidadeSaude
            this.classificacaoPrioridade = prioridade
            this.descricao = discussao
            this.dataEvolucao = agora
            this.codigoSequencialEvolucao = 0
            // Each evolution gets a fresh random UUID and starts as not sent, stamped with the
            // current transport version.
            this.uuid = UUID.randomUUID().toString()
            this.enviado = false
            this.versao = TransportVersionEnum.getCurrent().asString()
        }
        dao.persist(evolucao)
        // This is set only after the evolution is persisted, closing the two-way link: the
        // evolution points to the shared care, and the shared care points to its latest evolution.
        cuidadoCompartilhado.ultimaEvolucao = evolucao

        // The shared care is returned with ultimaEvolucao set; the list overload ignores the
        // result.
        return cuidadoCompartilhado
    }
}
