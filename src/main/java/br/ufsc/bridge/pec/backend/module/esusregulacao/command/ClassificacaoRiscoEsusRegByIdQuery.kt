/*
 * Loads, in a single query, every risk classification whose primary key is in the given set. Ids
 * with no row are simply absent from the result, and the query imposes no ordering.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.esusregulacao.ClassificacaoRiscoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.q4.QClassificacaoRiscoEsusReg.classificacaoRiscoEsusReg
import org.springframework.stereotype.Repository

@Repository
class ClassificacaoRiscoEsusRegByIdQuery(
    private val dao: DAO,
) {
    fun execute(ids: Set<Long>): List<ClassificacaoRiscoEsusReg> =
        dao
            .queryFactory()
            .selectFrom(classificacaoRiscoEsusReg)
            .where(classificacaoRiscoEsusReg.id.`in`(ids))
            .fetch()
}
