/*
 * Builds an optional predicate, orders by description and hands the query to SpringQueryWrapper,
 * which runs it as one page chosen by filter.pageParams.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.command

import br.gov.bradebex.esus.model.res.EspecialidadeSisreg
import br.gov.bradebex.esus.model.res.q4.QEspecialidadeSisreg
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EspecialidadeSisregQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import com.querydsl.core.BooleanBuilder
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * The SISREG specialties by description (diacritics ignored), alphabetically; an odontological attendance sees only
 * those that take dental referrals.
 */
@Repository
class EspecialidadeSisregPagingQuery(private val dao: DAO) {

    fun getPage(filter: EspecialidadeSisregQueryInput): Page<EspecialidadeSisreg> {
        val especialidade = QEspecialidadeSisreg.especialidadeSisreg
        val where = BooleanBuilder()
        // A null or blank query adds nothing, so every specialty is listed.
        filter.query?.takeIf { it.isNotBlank() }?.let { where.and(especialidade.descricaoFiltro.likeRemoveDiacritics(it)) }
        // Keeps only specialties that have a dental referral type linked.
        if (filter.isAtendimentoOdonto) where.and(especialidade.tipoEncaminhamentoOdonto().isNotNull)
        val query = dao.queryFactory()
            .selectFrom(especialidade)
            .where(where)
            .orderBy(especialidade.descricao.asc())
        // mapSort ties the sort key descricao to the description column.
        return SpringQueryWrapper.wrap(query).mapSort("descricao", especialidade.descricao).fetchPage(filter.pageParams)
    }
}
