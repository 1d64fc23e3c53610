package br.ufsc.bridge.pec.backend.module.problema.command.query

import br.gov.bradebex.esus.model.res.Problema
import br.gov.bradebex.esus.model.res.q4.QProblema
import br.ufsc.bridge.pec.backend.module.graphql.problema.model.ProblemaByCiapCidQueryInput
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * The record's problem with the given CIAP-2 and CID-10 (a missing one must be missing on the
 * problem too) and "other" description, in one of the given situations; the most recent when
 * there are several.
 */
@Repository
class ProblemaByCiapCidAndOutroQuery(
    private val dao: DAO,
) {
    fun execute(input: ProblemaByCiapCidQueryInput): Problema? {
        val problema = QProblema.problema
        val query = dao.queryFactory().selectFrom(problema)
            .where(problema.prontuario().id.eq(input.prontuarioId))
            .where(input.ciapId?.let { problema.ciap().id.eq(it) } ?: problema.ciap().isNull)
            .where(input.cidId?.let { problema.cid10().id.eq(it) } ?: problema.cid10().isNull)
            .where(input.descricaoOutro?.let { problema.descricaoOutro.eq(it) } ?: problema.descricaoOutro.isNull)
            .orderBy(problema.id.desc())
        input.situacoes?.let { query.where(problema.ultimaEvolucao().situacao.`in`(it)) }
        return query.fetchFirst()
    }
}
