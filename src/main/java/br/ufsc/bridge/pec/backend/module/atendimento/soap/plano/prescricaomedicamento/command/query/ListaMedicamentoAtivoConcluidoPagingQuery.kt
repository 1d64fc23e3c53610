/*
 * Filters the prescriptions of a record by medicine text and two optional flags, then pages them
 * through SpringQueryWrapper. The companion predicates are built on the default alias
 * QReceitaMedicamento.receitaMedicamento. They therefore fit any query that uses that alias.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.gov.bradebex.esus.model.res.receita.q4.QReceitaMedicamento
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.medicamentouso.ListaMedicamentoAtivoConcluidoQueryInput
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import com.querydsl.core.types.dsl.BooleanExpression
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository
import java.time.LocalDate

/**
 * The prescribed medicines of a record, newest treatment first. A treatment is active while it was not interrupted and
 * its end date (if any) is not past.
 */
@Repository
class ListaMedicamentoAtivoConcluidoPagingQuery(private val dao: DAO) {
    fun getPage(filtro: ListaMedicamentoAtivoConcluidoQueryInput): Page<ReceitaMedicamento> {
        val receita = QReceitaMedicamento.receitaMedicamento
        val query = dao.queryFactory()
            .selectFrom(receita)
            .where(receita.atendimentoProfissional().atendimento().prontuario().id.eq(filtro.prontuarioId))
        // A null or blank text adds nothing; otherwise the lowercase name is matched with
        // diacritics removed.
        filtro.query.notBlank { query.where(receita.medicamento().principioAtivoFiltro.likeRemoveDiacritics(it)) }
        // ativo already includes naoInterrompido, so with both flags set the second condition adds
        // nothing.
        if (filtro.apenasMedicamentosAtivos == true) {
            query.where(ativo())
        }
        if (filtro.somenteReceitaValida == true) {
            query.where(naoInterrompido())
        }
        // Ties on the start date are broken by id, newest first.
        query.orderBy(receita.dtInicioTratamento.desc(), receita.id.desc())
        return SpringQueryWrapper.wrap(query).fetchPage(filtro.pageParams.page)
    }

    companion object {
        /**
         * A null flag counts as not interrupted, so rows saved without the flag are still listed.
         */
        fun naoInterrompido(): BooleanExpression = QReceitaMedicamento.receitaMedicamento.tratamentoInterrompido.isNull
            .or(QReceitaMedicamento.receitaMedicamento.tratamentoInterrompido.isFalse)

        /**
         * The end date is compared with the start of today. A treatment whose end falls on today
         * still passes goe; one that ended yesterday does not. A null end date means the treatment
         * never expires.
         */
        fun ativo(): BooleanExpression = QReceitaMedicamento.receitaMedicamento.let { receita ->
            naoInterrompido().and(
                receita.dtFimTratamento.isNull.or(receita.dtFimTratamento.goe(DateUtils.atStartOfDay(LocalDate.now()))),
            )
        }
    }
}
