/*
 * Moves an attendance into active care for the acting profile. It adjusts the revision status,
 * records the previous and the new responsible actor, and creates or reuses the professional
 * record. It then links that record to any open observation and sets the new care status before
 * persisting. The public execute drives the whole flow; the private helpers for creating the
 * professional record and choosing the status are reached only through it.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.enums.StatusRevisaoAtendimentoDbEnum
import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.StatusAtendimento
import br.gov.bradebex.esus.model.res.StatusRevisaoAtendimento
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.observacao.command.AtendimentoProfissionalObservacaoSave
import br.ufsc.bridge.pec.backend.module.estagio.command.LotacaoSupervisoraIdByEstagioIdQuery
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.estagio.Estagio
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel

import java.time.Instant
import java.util.Date

import org.springframework.stereotype.Repository

@Repository
class AtenderSave(
    private val dao: DAO,
    private val atendimentoObservacaoByAtendimentoIdQuery:
        AtendimentoObservacaoByAtendimentoIdQuery,
    private val atendimentoProfissionalObservacaoEditByLotacaoOrEstagioIdQuery:
        AtendimentoProfissionalObservacaoEditByLotacaoOrEstagioIdQuery,
    private val lotacaoSupervisoraIdByEstagioIdQuery: LotacaoSupervisoraIdByEstagioIdQuery,
    private val atendimentoProfissionalObservacaoSave: AtendimentoProfissionalObservacaoSave,
    private val atendimentoProfissionalSave: AtendimentoProfissionalSave,
) {
    companion object {
        /**
         * Statuses that count as an attendance already in progress; execute checks them to decide
         * whether it can return early.
         */
        val statusAtendimentoEmAtendimento =
            setOf(
                StatusAtendimentoDbEnum.EM_ATENDIMENTO.id,
                StatusAtendimentoDbEnum.EM_OBSERVACAO.id,
                StatusAtendimentoDbEnum.EM_ESCUTA_INICIAL.id,
            )
    }

    /**
     * acessoId is the AtorPapel id of the acting profile and is also passed to the observation
     * edit query. The same id therefore identifies both the actor and its existing
     * observation-professional record, and a non-null result from that query marks the call as an
     * edit.
     */
    fun execute(
        atendimento: Atendimento,
        tipoAtendimentoProf: TipoAtendimentoProfissionalEnum,
        acessoId: Long,
        dataAtendimento: Date,
        emAtendimento: Boolean = false,
    ): Atendimento {
        val responsavel = dao.safeFind(AtorPapel::class.java, acessoId)
        val atendimentoProfissionalObservacao =
            atendimentoProfissionalObservacaoEditByLotacaoOrEstagioIdQuery.execute(atendimento.id, acessoId)
        val isEdit = atendimentoProfissionalObservacao != null

        // Late registrations stamp the status change with the current moment; otherwise the
        // supplied care date is used, so a backdated attendance keeps its own time.
        val dataUltimaAlteracaoStatus =
            if (atendimento.registroTardio) Instant.now() else dataAtendimento.toInstant()

        (atendimento.statusRevisaoAtendimento != null).isTrue {
            (responsavel.tipo == TipoAtorPapel.LOTACAO).isTrue {
                // A lotacao actor touching an attendance under revision puts it into EM_REVISAO;
                // the responsible actor is replaced further down.
                atendimento.statusRevisaoAtendimento =
                    dao.getReference(
                        StatusRevisaoAtendimento::class.java,
                        StatusRevisaoAtendimentoDbEnum.EM_REVISAO.id,
                    )
            } ?: atendimento.statusRevisaoAtendimento.id.let {
                (it == StatusRevisaoAtendimentoDbEnum.AGUARDANDO_RETIFICACAO.id ||
                    it == StatusRevisaoAtendimentoDbEnum.AGUARDANDO_REVISAO.id).isTrue {
                    // For any other actor, only attendances awaiting rectification or revision
                    // move to EM_RETIFICACAO. The actor becomes responsible right away, so that
                    // assignment holds even if the early return below is taken.
                    atendimento.statusRevisaoAtendimento =
                        dao.getReference(
                            StatusRevisaoAtendimento::class.java,
                            StatusRevisaoAtendimentoDbEnum.EM_RETIFICACAO.id,
                        )
                    atendimento.responsavel = responsavel
                }
            }
        }

        // When the caller only enters an attendance already in progress, the method stops here. No
        // professional record is created, responsavelAnteriorId is not touched, and this method
        // persists nothing.
        if (emAtendimento && statusAtendimentoEmAtendimento.contains(atendimento.statusAtendimento.id)) {
            return atendimento
        }

        // The prior responsible id must be captured before the reassignment on the next line; with
        // no prior responsible, responsavelAnteriorId keeps its value.
        atendimento.responsavel.notNull { atendimento.responsavelAnteriorId = it.id }
        atendimento.responsavel = responsavel

        val atendimentoProfissional =
            isEdit.isTrue {
                // On edit, the existing observation-professional record is reused through its id
                // instead of creating a new one; the !! relies on isEdit being true only when that
                // record was found.
                atendimentoProfissionalSave.editAtenderSave(atendimentoProfissionalObservacao!!.id)
            }
                ?: saveAtendimentoProfissional(
                    atendimento,
                    dataAtendimento,
                    responsavel,
                    tipoAtendimentoProf,
                )

        val atendimentoObservacao = atendimentoObservacaoByAtendimentoIdQuery.execute(atendimento.id)
        val hasObservacao = atendimentoObservacao != null
        // The professional record is linked to the attendance's observation only when an
        // observation exists and this actor had no observation-professional record, so an edit is
        // not linked twice.
        if (hasObservacao && atendimentoProfissionalObservacao == null) {
            atendimentoProfissionalObservacaoSave.execute(atendimentoProfissional, atendimentoObservacao!!)
        }

        atendimento.statusAtendimento =
            dao.getReference(
                StatusAtendimento::class.java,
                computeStatusAtendimento(tipoAtendimentoProf, hasObservacao).id,
            )
        atendimento.ultimaAlteracaoStatusEm = dataUltimaAlteracaoStatus
        atendimento.atendimentoProfissional = atendimentoProfissional

        dao.persist(atendimento)

        return atendimento
    }

    private fun saveAtendimentoProfissional(
        atendimento: Atendimento,
        dataAtendimento: Date,
        responsavel: AtorPapel,
        tipoAtendimentoProf: TipoAtendimentoProfissionalEnum,
    ): AtendimentoProfissional {
        val (lotacao, estagio) = getSupervisorAndEstagiario(responsavel)
        return atendimentoProfissionalSave.save(
            atendimento,
            dataAtendimento,
            lotacao,
            tipoAtendimentoProf,
            estagio,
        )
    }

    // An intern is attended under the supervising lotacao; anyone else is the lotacao itself
    private fun getSupervisorAndEstagiario(responsavel: AtorPapel): Pair<Lotacao, Estagio?> =
        (responsavel.tipo == TipoAtorPapel.ESTAGIO).isTrue {
            // The intern's AtorPapel id also serves as the Estagio id; the query turns it into the
            // supervising lotacao id.
            val supervisorId = lotacaoSupervisoraIdByEstagioIdQuery.execute(responsavel.id)
            dao.getReference(Lotacao::class.java, supervisorId) to
                dao.getReference(Estagio::class.java, responsavel.id)
        }
            ?: (dao.getReference(Lotacao::class.java, responsavel.id) to null)

    /**
     * An open observation always wins. ESCUTA_INICIAL with an observation gives EM_OBSERVACAO and
     * without one gives EM_ESCUTA_INICIAL; any type other than ESCUTA_INICIAL or OBSERVACAO gives
     * EM_ATENDIMENTO.
     */
    private fun computeStatusAtendimento(
        tipoAtendimentoProf: TipoAtendimentoProfissionalEnum,
        hasObservacao: Boolean,
    ) = if (hasObservacao) {
        StatusAtendimentoDbEnum.EM_OBSERVACAO
    } else {
        when (tipoAtendimentoProf) {
            TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL ->
                StatusAtendimentoDbEnum.EM_ESCUTA_INICIAL
            TipoAtendimentoProfissionalEnum.OBSERVACAO -> StatusAtendimentoDbEnum.EM_OBSERVACAO
            else -> StatusAtendimentoDbEnum.EM_ATENDIMENTO
        }
    }
}
