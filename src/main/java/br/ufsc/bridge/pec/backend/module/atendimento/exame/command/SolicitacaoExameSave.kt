/*
 * Saves an exam request coming from the GraphQL input for one professional attendance and one
 * patient record, then adds its requested exams and optional screening data. An existing request
 * or exam is loaded by its input id and updated; without an id a new entity is built. The request
 * is persisted first, and each requested exam is then linked to it. Cervical cytology and
 * mammography screening are handed to their own save commands, each only when its feature flag is
 * on and the input holds data.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.gov.bradebex.esus.model.res.exame.TipoExame
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.SolicitacaoExameInput
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.procedimento.Procedimento
import org.springframework.stereotype.Repository

@Repository
class SolicitacaoExameSave(
    private val dao: DAO,
    private val flags: Flags,
    private val solicitacaoExameCitopatologicoSave: SolicitacaoExameCitopatologicoSave,
    private val solicitacaoExameMamografiaSave: SolicitacaoExameMamografiaSave
) {
    /**
     * Returns the persisted request, which the screening commands also receive.
     */
    fun execute(input: SolicitacaoExameInput, atendProfissionalId: Long, prontuarioId: Long): RequisicaoExame {
        val atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendProfissionalId)
        val prontuario = dao.getReference(Prontuario::class.java, prontuarioId)

        // If the input id is null or the lookup finds nothing, a new instance is built through the
        // no-argument constructor.
        val solicitacaoExame = (input.id?.let { dao.find(RequisicaoExame::class.java, it) } ?: RequisicaoExame::class.java.getDeclaredConstructor().newInstance()).apply {
            // The attendance is set only on creation, so an edit keeps the attendance that first
            // made the request.
            isNull(input.id) {
                this.atendimentoProfissional = atendimentoProfissional
            }
            this.justificativa = input.justificativa
            this.observacoes = input.observacoes
            this.tipoExame = dao.getReference(TipoExame::class.java, input.tipoExame.id)
            // The request date is the attendance start time, not the time of saving.
            this.data = atendimentoProfissional.dataHorarioInicio
            this.cid10 = notNull(input.cid10) {
                dao.getReference(Cid10::class.java, it)
            }
        }

        // The request is persisted before its exams, because each exam points to it through
        // requisicaoExame.
        dao.persist(solicitacaoExame)

        input.examesRequisitados.forEach {
            (it.id?.let { dao.find(ExameRequisitado::class.java, it) } ?: ExameRequisitado::class.java.getDeclaredConstructor().newInstance()).apply {
                // Record and requesting attendance are set only for new exam rows, as with the
                // request.
                isNull(it.id) {
                    this.prontuario = prontuario
                    this.atendimentoProfissionalSolicitacao = atendimentoProfissional
                }
                this.procedimento = dao.getReference(Procedimento::class.java, it.exameId)
                this.requisicaoExame = solicitacaoExame
                this.dataSolicitacao = solicitacaoExame.data
                this.observacao = it.observacao
                // The checked mark is reset to false on every save, edits included.
                this.conferido = false
            }.also {
                dao.persist(it)
            }
        }

        if (flags.isEnabled(FlagPath.PILOTO_SOLICITACAO_EXAME_CITOPATOLOGICO_UTERINO)) {
            // A null or empty screening list skips the cytology save.
            if(input.rastreioCitopatologicoColoUtero.isNullOrEmpty().not()) {
                solicitacaoExameCitopatologicoSave.execute(
                    input.rastreioCitopatologicoColoUtero,
                    atendProfissionalId,
                    solicitacaoExame
                )
            }
        }

        if (flags.isEnabled(FlagPath.SOLICITACAO_EXAME_MAMOGRAFIA)) {
            // A null or empty screening list skips the mammography save.
            if (input.rastreioMamografia.isNullOrEmpty().not()) {
                solicitacaoExameMamografiaSave.execute(
                    input.rastreioMamografia,
                    atendProfissionalId,
                    solicitacaoExame
                )
            }
        }

        return solicitacaoExame
    }
}
