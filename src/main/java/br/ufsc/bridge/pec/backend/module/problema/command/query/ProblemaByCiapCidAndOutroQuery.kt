/*
 * Finds one problem of a record by combining optional CIAP, CID-10, free-text and situation
 * filters, and picks the match with the highest id.
 */
package br.ufsc.bridge.pec.backend.module.problema.command.query

import br.gov.bradebex.esus.model.res.Problema
import br.gov.bradebex.esus.model.res.q4.QProblema
import br.ufsc.bridge.pec.backend.module.graphql.problema.model.ProblemaByCiapCidQueryInput
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * The record's problem with the CIAP-2, CID-10 and "other" description that are given, in one of
 * the given situations (of its last evolution); the most recent when there are several.
 */
@Repository
class ProblemaByCiapCidAndOutroQuery(
    private val dao: DAO,
) {
    fun execute(input: ProblemaByCiapCidQueryInput): Problema? {
        val problema = QProblema.problema
        val query = dao.queryFactory().selectFrom(problema)
            .where(problema.prontuario().id.eq(input.prontuarioId))
            .orderBy(problema.id.desc())
        // A null input field adds no condition, so a null cidId accepts any CID-10 or none at all.
        // The fields that are given are combined with and.
        input.ciapId?.let { query.where(problema.ciap().id.eq(it)) }
        input.cidId?.let { query.where(problema.cid10().id.eq(it)) }
        input.descricaoOutro?.let { query.where(problema.descricaoOutro.eq(it)) }
        input.situacoes?.let { query.where(problema.ultimaEvolucao().situacao.`in`(it)) }
        // With ids ordered descending, fetchFirst returns the newest match, or null.
        return query.fetchFirst()
    }
}
