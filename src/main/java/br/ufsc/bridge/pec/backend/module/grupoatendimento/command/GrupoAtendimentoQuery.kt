/*
 * Builds and runs a QueryDSL query over GrupoAtendimento rows. Filters are added only when the
 * caller supplies them, and the result is always sorted by nomeFiltro.
 */
package br.ufsc.bridge.pec.backend.module.grupoatendimento.command

import br.gov.bradebex.esus.model.res.GrupoAtendimento
import br.gov.bradebex.esus.model.res.q4.QGrupoAtendimento
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.data.DAO
import org.apache.commons.lang3.StringUtils.isNotBlank
import org.springframework.stereotype.Component

@Component
class GrupoAtendimentoQuery(val dao: DAO) {

    fun execute(inputQuery: String?, onlyAtivos: Boolean?): List<GrupoAtendimento> {

        val query = dao.queryFactory().selectFrom(QGrupoAtendimento.grupoAtendimento)

        // isNotBlank is false for null, empty or whitespace-only input, so in those cases no name
        // filter is applied and every group passes this step.
        if (isNotBlank(inputQuery)) {
            query.where(QGrupoAtendimento.grupoAtendimento.nomeFiltro.likeRemoveDiacritics(inputQuery))
        }

        isTrue(onlyAtivos) {
            query.where(QGrupoAtendimento.grupoAtendimento.stAtivo.isTrue)
        }

        // Ordering is set after the optional filters, so the result is sorted by nomeFiltro
        // ascending whichever filters were added.
        query.orderBy(QGrupoAtendimento.grupoAtendimento.nomeFiltro.asc())

        return query.fetch()
    }
}
