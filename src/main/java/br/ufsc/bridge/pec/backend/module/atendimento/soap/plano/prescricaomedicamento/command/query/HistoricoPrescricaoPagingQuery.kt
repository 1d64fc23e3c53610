/*
 * Finds the attendances of a record that prescribed medicines, using a correlated EXISTS subquery.
 * The optional filters narrow the subquery, not the attendances. The outer query is then paged
 * through SpringQueryWrapper.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.receita.q4.QReceitaMedicamento
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.historicoPrescricao.HistoricoPrescricaoQueryInput
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import com.querydsl.jpa.JPAExpressions
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * The attendances of a record that prescribed medicines, newest first: only those with a medicine that matches the
 * text, or of continuous use when usoContinuo; the attendance being edited (editAtendProfId) is left out.
 */
@Repository
class HistoricoPrescricaoPagingQuery(private val dao: DAO) {
    fun getPage(filtro: HistoricoPrescricaoQueryInput): Page<AtendimentoProfissional> {
        val atendProf = QAtendimentoProfissional.atendimentoProfissional
        val receita = QReceitaMedicamento.receitaMedicamento
        // The subquery is bound to the outer attendance id. An attendance is kept when at least
        // one of its prescriptions passes every condition added below.
        val receitas = JPAExpressions.selectOne().from(receita).where(receita.atendimentoProfissional().id.eq(atendProf.id))
        // The text and the continuous-use conditions must hold on the same prescription, not on
        // two different ones.
        filtro.query.notBlank { receitas.where(receita.medicamento().principioAtivoFiltro.likeRemoveDiacritics(it)) }
        if (filtro.usoContinuo == true) {
            receitas.where(receita.usoContinuo.isTrue)
        }
        // Ties on iniciadoEm are broken by id, so rows keep a fixed order from page to page.
        val query = dao.queryFactory()
            .selectFrom(atendProf)
            .where(atendProf.atendimento().prontuario().id.eq(filtro.prontuarioId), receitas.exists())
            .orderBy(atendProf.iniciadoEm.desc(), atendProf.id.desc())
        // Added after orderBy, this still joins the where with AND.
        filtro.editAtendProfId?.let { query.where(atendProf.id.ne(it)) }
        return SpringQueryWrapper.wrap(query).fetchPage(filtro.pageParams)
    }
}
