/*
 * Fetches, for a set of procedure-attendance fact ids, raw tuples of fact id, procedure dimension
 * entity, and citizen CPF and CNS. Inner joins chain attendance fact to procedure fact, then to
 * its procedure rows, then to their dimension, so a fact missing any link yields nothing. A fact
 * id repeats once per matching procedure row.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoProcedAtend
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoProcedAtendProced
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoProcedimento
import com.querydsl.core.Tuple
import org.springframework.stereotype.Repository

@Repository
class ProcedimentosByFatoProcedAtendIdQuery(
    private val dao: DAO,
) {
    fun execute(
        fatoProcedAtendIds: Set<Long>
    ): List<Tuple> {
        return dao.queryFactory()
            .select(
                QFatoProcedAtend.fatoProcedAtend.id,
                QDimensaoProcedimento.dimensaoProcedimento,
                QFatoProcedAtendProced.fatoProcedAtendProced.cpfCidadao,
                QFatoProcedAtendProced.fatoProcedAtendProced.cnsCidadao,
            )
            .from(QFatoProcedAtend.fatoProcedAtend)
            .join(QFatoProcedimento.fatoProcedimento)
                .on(QFatoProcedimento.fatoProcedimento.id.eq(QFatoProcedAtend.fatoProcedAtend.fatoProcedimento().id))
            .join(QFatoProcedAtendProced.fatoProcedAtendProced)
                .on(QFatoProcedimento.fatoProcedimento.id.eq(QFatoProcedAtendProced.fatoProcedAtendProced.fatoProcedimento().id))
            .join(QDimensaoProcedimento.dimensaoProcedimento)
                .on(QDimensaoProcedimento.dimensaoProcedimento.id.eq(QFatoProcedAtendProced.fatoProcedAtendProced.dimensaoProcedimento().id))
            .where(QFatoProcedAtend.fatoProcedAtend.id.`in`(fatoProcedAtendIds))
            .fetch()
    }
}
