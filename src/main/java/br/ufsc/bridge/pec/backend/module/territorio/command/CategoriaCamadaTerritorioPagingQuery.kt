/*
 * Returns one page of territory layer categories, optionally filtered by name and always ordered
 * by id. The query is built up step by step, then passed to SpringQueryWrapper with the input's
 * page parameters.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.module.territorio.model.CategoriaCamadaTerritorioPagingQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.territorio.CategoriaCamadaTerritorio
import br.ufsc.bridge.pec.model.territorio.q4.QCategoriaCamadaTerritorio
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class CategoriaCamadaTerritorioPagingQuery(private val dao: DAO) {

    fun execute(input: CategoriaCamadaTerritorioPagingQueryInput): Page<CategoriaCamadaTerritorio> {
        val query = dao.queryFactory()
            .selectFrom(QCategoriaCamadaTerritorio.categoriaCamadaTerritorio)

        // A null or blank name adds no filter, so every category is paged. Otherwise the name is
        // matched against nomeFiltro through likeRemoveDiacritics.
        if (input.nome?.isNotBlank() == true) {
            query.where(QCategoriaCamadaTerritorio.categoriaCamadaTerritorio.nomeFiltro.likeRemoveDiacritics(input.nome))
        }

        // Ordering by the unique id keeps the row order stable, so consecutive pages neither
        // repeat nor skip rows.
        query.orderBy(QCategoriaCamadaTerritorio.categoriaCamadaTerritorio.id.asc())

        return SpringQueryWrapper
            .wrap(query)
            .fetchPage(input.pageParams)
    }
}
