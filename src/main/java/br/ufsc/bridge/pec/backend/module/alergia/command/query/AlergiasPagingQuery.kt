/*
 * Builds a paged allergy query step by step. The last evolution is fetch-joined, the record-group
 * and certainty filters are added only when given, and SpringQueryWrapper turns the ordered query
 * into a Page.
 */
package br.ufsc.bridge.pec.backend.module.alergia.command.query

import br.gov.bradebex.esus.model.res.Alergia
import br.gov.bradebex.esus.model.res.q4.QAlergia.alergia
import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao.alergiaEvolucao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.backend.module.graphql.alergia.model.AlergiasQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class AlergiasPagingQuery(private val dao: DAO) {

    /**
     * A second alias for the record, so the given record and the allergy's record can be different
     * rows sharing coProntuarioGrupo.
     */
    private val prontuarioFiltro = QProntuario("prontuarioFiltro")

    /**
     * The allergies of the records of the given record's group (every allergy without a record), those whose last
     * evolution has one of the degrees of certainty when any is given.
     */
    fun execute(filter: AlergiasQueryInput): Page<Alergia> {
        val query = dao.queryFactory().selectFrom(alergia)
            .innerJoin(alergia.ultimaEvolucao(), alergiaEvolucao).fetchJoin()
        filter.prontuarioId?.let { prontuarioId ->
            query.innerJoin(alergia.prontuario(), prontuario)
                .innerJoin(prontuarioFiltro).on(prontuarioFiltro.coProntuarioGrupo.eq(prontuario.coProntuarioGrupo))
                .where(prontuarioFiltro.id.eq(prontuarioId))
        }
        // An empty list means no certainty filter, not an empty result.
        if (filter.grausCerteza.isNotEmpty()) {
            query.where(alergiaEvolucao.grauCerteza().id.`in`(filter.grausCerteza.map { it.id }))
        }
        // Ordering by the unique id gives a fixed order, so pages don't shift between requests.
        query.orderBy(alergia.id.asc())
        return SpringQueryWrapper.wrap(query).fetchPage(filter.pageParams)
    }
}
