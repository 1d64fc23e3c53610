/*
 * Returns the coUnicoPreNatal of the prontuário's most recently closed pregnancy, optionally
 * capped by a date; the query is built in steps and read with fetchFirst, which yields one row or
 * null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command

import br.gov.bradebex.esus.model.res.prenatal.q4.QPreNatal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.data.DAO
import java.time.LocalDate
import org.springframework.stereotype.Repository

/**
 * The coUnicoPreNatal of the prontuário's pre-natal closed last, or null when none was closed.
 * With dataLimite, only pre-natais closed up to that date count.
 */
@Repository
class CoUnicoUltimoPreNatalEncerradoByProntuarioIdQuery(
    private val dao: DAO
) {

    fun execute(prontuarioId: Long, dataLimite: LocalDate?): Long? {
        val preNatal = QPreNatal.preNatal
        val query = dao.queryFactory()
            .select(preNatal.coUnicoPreNatal)
            .from(preNatal)
            .where(preNatal.prontuarioId.eq(prontuarioId), preNatal.dataDesfecho.isNotNull)
        // This second where is ANDed to the first, and loe keeps an outcome on dataLimite itself.
        dataLimite?.let { query.where(preNatal.dataDesfecho.loe(DateUtils.asDate(it))) }
        return query.orderBy(preNatal.dataDesfecho.desc(), preNatal.id.desc()).fetchFirst()
    }
}
