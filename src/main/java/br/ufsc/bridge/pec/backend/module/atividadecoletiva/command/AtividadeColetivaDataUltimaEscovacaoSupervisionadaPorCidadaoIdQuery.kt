/*
 * Finds, for each given citizen id, the date of the latest collective activity marked as
 * supervised tooth brushing. It matches citizens through the cidadaoMaster of their citizen group.
 * An activity qualifies by its procedure code or by a linked health practice. The database sorts
 * the rows newest first, and Kotlin then keeps the first date per citizen.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.command

import br.gov.bradebex.esus.model.res.q4.QCidadaoGrupo
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.atividadecoletiva.q4.QAtividadeColetiva
import br.ufsc.bridge.pec.model.atividadecoletiva.q4.QAtividadeColetivaPraticaSaude
import br.ufsc.bridge.pec.model.atividadecoletiva.q4.QAtividadeColetivaRegistroParticipante
import br.ufsc.bridge.pec.model.enums.PraticaSaudeEnum
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento

import java.time.LocalDate

import org.springframework.stereotype.Repository

/**
 * Spring repository bean whose only dependency is the DAO used to build the query.
 */
@Repository
class AtividadeColetivaDataUltimaEscovacaoSupervisionadaPorCidadaoIdQuery(
    private val dao: DAO
) {
    /**
     * Compared with the procedure's codigoMS; an activity qualifies if this matches or if its
     * health practice matches.
     */
    private val sigtapEscovacaoSupervisionada = "0101020031"

    /**
     * Result keys are cidadaoMaster ids. An id with no qualifying activity is left out of the map
     * instead of mapped to null. Extra rows from the practice join only repeat dates, which does
     * not change the result.
     */
    fun execute(idsCidadao: Set<Long>): Map<Long, LocalDate?> {
        // Left joins keep activities that lack a procedure or a practice row, so the OR filter can
        // match through either one. groupBy keeps the fetch order, so with rows (7, newer), (7,
        // older), citizen 7 maps to the newer date.
        return dao.queryFactory()
            .select(
                QCidadaoGrupo.cidadaoGrupo.cidadaoMaster().id,
                QAtividadeColetiva.atividadeColetiva.dataAtividade,
            )
            .from(QAtividadeColetivaRegistroParticipante.atividadeColetivaRegistroParticipante)
            .join(QCidadaoGrupo.cidadaoGrupo)
            .on(
                QCidadaoGrupo.cidadaoGrupo.cidadao().id
                    .eq(QAtividadeColetivaRegistroParticipante.atividadeColetivaRegistroParticipante.cidadao().id)
            )
            .join(QAtividadeColetiva.atividadeColetiva)
            .on(
                QAtividadeColetivaRegistroParticipante.atividadeColetivaRegistroParticipante
                    .atividadeColetiva().id
                    .eq(QAtividadeColetiva.atividadeColetiva.id)
            )
            .leftJoin(QProcedimento.procedimento)
            .on(QProcedimento.procedimento.id.eq(QAtividadeColetiva.atividadeColetiva.procedimento().id))
            .leftJoin(QAtividadeColetivaPraticaSaude.atividadeColetivaPraticaSaude)
            .on(
                QAtividadeColetivaPraticaSaude.atividadeColetivaPraticaSaude.atividadeColetiva().id
                    .eq(QAtividadeColetiva.atividadeColetiva.id)
            )
            .where(QCidadaoGrupo.cidadaoGrupo.cidadaoMaster().id.`in`(idsCidadao))
            .where(
                QProcedimento.procedimento.codigoMS.eq(sigtapEscovacaoSupervisionada)
                    .or(
                        QAtividadeColetivaPraticaSaude.atividadeColetivaPraticaSaude.praticaSaude().id
                            .eq(PraticaSaudeEnum.ESCOVACAO_DENTAL_SUPERVISIONADA.id)
                    )
            )
            // Newest dates first, so the first entry per citizen is the latest one
            .orderBy(QAtividadeColetiva.atividadeColetiva.dataAtividade.desc())
            .fetch()
            .groupBy { tuple -> tuple.get(QCidadaoGrupo.cidadaoGrupo.cidadaoMaster().id)!! }
            .mapValues { entry ->
                entry.value.map { tuple ->
                    tuple.get(QAtividadeColetiva.atividadeColetiva.dataAtividade)
                }.firstOrNull()
            }
    }
}
