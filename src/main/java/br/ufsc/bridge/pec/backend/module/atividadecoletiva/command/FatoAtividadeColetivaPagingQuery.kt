/*
 * Builds one page of collective-activity facts for a municipality dimension. The municipality
 * filter is always applied, and each optional filter adds another where clause, which Querydsl
 * combines with AND. The finished query is handed to SpringQueryWrapper, which fetches the page
 * asked for in the input.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.model.AtividadeColetivaQueryInput
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetiva
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoAtividadeColetiva
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * The collective activities recorded in a municipality, newest first, within the given dates and
 * by the professional's name.
 */
@Repository
class FatoAtividadeColetivaPagingQuery(private val dao: DAO) {

    fun execute(input: AtividadeColetivaQueryInput, dimensaoMunicipioId: Long): Page<FatoAtividadeColetiva> {
        val fato = QFatoAtividadeColetiva.fatoAtividadeColetiva
        val query = dao.queryFactory()
            .selectFrom(fato)
            .where(fato.dimensaoMunicipio().id.eq(dimensaoMunicipioId))

        // The date bounds are compared as time-dimension ids produced by DateUtils, and both
        // bounds are inclusive (goe and loe).
        input.dataInicio.notNull { query.where(fato.dimensaoTempo().id.goe(DateUtils.parseLocalDateToIdDimTempo(it))) }
        input.dataFim.notNull { query.where(fato.dimensaoTempo().id.loe(DateUtils.parseLocalDateToIdDimTempo(it))) }
        // The professional join is added only when there is search text, so queries without a name
        // filter skip it.
        input.query.isNotBlank {
            // The text is trimmed and matched anywhere in the name, ignoring case: for example "
            // maria " matches "Ana Maria". A fact with no professional has a null name here and so
            // never matches.
            query.leftJoin(fato.dimensaoProfissional(), QDimensaoProfissional.dimensaoProfissional)
                .where(QDimensaoProfissional.dimensaoProfissional.nome.containsIgnoreCase(it.trim()))
        }

        // The fact id breaks ties between facts of the same day, keeping the row order fixed so
        // that consecutive pages neither repeat nor skip rows.
        query.orderBy(fato.dimensaoTempo().id.desc(), fato.id.desc())

        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams)
    }
}
