/*
 * Reads pre-natal ultrasound detail rows joined to their requested exam and their record.
 * byProntuarioId filters on one record and byCidadaosIds filters on a set of citizens. Both build
 * a QueryDSL predicate on the record and share execute, which maps each row to a
 * ResultadoExamePreNatalInput that carries both the citizen id and the record id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query

import br.gov.bradebex.esus.model.res.exame.q4.QExameDetalhePreNatal
import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.ResultadoExamePreNatalInput
import br.ufsc.bridge.pec.data.DAO
import com.querydsl.core.types.dsl.BooleanExpression
import org.springframework.stereotype.Repository

/**
 * The persisted pre-natal (obstetric ultrasound) exam results that have a realization date, with
 * the gestational age they measured, oldest first.
 */
@Repository
class ExamesPreNatalQuery(
    private val dao: DAO
) {

    fun byProntuarioId(prontuarioId: Long): List<ResultadoExamePreNatalInput> =
        execute(QProntuario.prontuario.id.eq(prontuarioId))

    /**
     * An empty set returns an empty list at once, without running any query.
     */
    fun byCidadaosIds(cidadaosIds: Set<Long>): List<ResultadoExamePreNatalInput> =
        if (cidadaosIds.isEmpty()) emptyList() else execute(QProntuario.prontuario.cidadaoId.`in`(cidadaosIds))

    /**
     * The joins are inner joins, so a detail without a requested exam or a record is dropped. The
     * caller's filter and the not-null date condition are combined with AND.
     */
    private fun execute(filtro: BooleanExpression): List<ResultadoExamePreNatalInput> {
        val exame = QExameRequisitado.exameRequisitado
        val detalhe = QExameDetalhePreNatal.exameDetalhePreNatal
        val prontuario = QProntuario.prontuario
        return dao.queryFactory()
            .select(exame.dataRealizacao, detalhe.idadeSemanasGestacionalEco, detalhe.idadeDiasGestacionalEco, prontuario.cidadaoId, prontuario.id)
            .from(detalhe)
            .join(detalhe.exameRequisitado(), exame)
            .join(exame.prontuario(), prontuario)
            .where(filtro, exame.dataRealizacao.isNotNull)
            .orderBy(exame.dataRealizacao.asc())
            .fetch()
            .map {
                // The stored realization date is converted to a LocalDate. Gestational weeks and
                // days are copied as stored, so either one can be null.
                ResultadoExamePreNatalInput(
                    dataRealizacao = DateUtils.asLocalDate(it.get(exame.dataRealizacao)),
                    idadeGestacionalSemanas = it.get(detalhe.idadeSemanasGestacionalEco),
                    idadeGestacionalDias = it.get(detalhe.idadeDiasGestacionalEco),
                    cidadaoId = it.get(prontuario.cidadaoId),
                    prontuarioId = it.get(prontuario.id),
                )
            }
    }
}
