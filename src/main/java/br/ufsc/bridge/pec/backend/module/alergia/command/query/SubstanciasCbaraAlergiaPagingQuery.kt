/*
 * Builds a paged search of CBARA allergy substances. The query is fixed to one category, narrowed
 * by free text when it is given, sorted by name and handed to SpringQueryWrapper, which cuts the
 * page.
 */
package br.ufsc.bridge.pec.backend.module.alergia.command.query

import br.ufsc.bridge.pec.backend.module.alergia.model.SubstanciaCbaraAlergiaDto
import br.ufsc.bridge.pec.backend.module.graphql.alergia.model.SubstanciasCbaraAlergiaQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.alergia.q4.QCategoriaSubstanciaAlergia.categoriaSubstanciaAlergia
import br.ufsc.bridge.pec.model.alergia.q4.QSubstanciaCbaraAlergia.substanciaCbaraAlergia
import com.querydsl.core.types.Projections
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class SubstanciasCbaraAlergiaPagingQuery(private val dao: DAO) {

    /** The CBARA substances of the category whose name or synonyms hold the text (any case), by name. */
    fun execute(filter: SubstanciasCbaraAlergiaQueryInput): Page<SubstanciaCbaraAlergiaDto> {
        // Projections.bean fills the DTO through its setters by property name, so the category
        // enum is aliased to "categoria" to land in the matching property.
        val query = dao.queryFactory()
            .select(
                Projections.bean(
                    SubstanciaCbaraAlergiaDto::class.java,
                    substanciaCbaraAlergia.id, substanciaCbaraAlergia.codigo, substanciaCbaraAlergia.nome,
                    substanciaCbaraAlergia.sinonimos, categoriaSubstanciaAlergia.categoriaSubstanciaAlergiaEnum.`as`("categoria"),
                )
            )
            .from(substanciaCbaraAlergia)
            .innerJoin(substanciaCbaraAlergia.categoria(), categoriaSubstanciaAlergia)
            .where(categoriaSubstanciaAlergia.categoriaSubstanciaAlergiaEnum.eq(filter.categoria))
        // A null or blank text adds no filter. Otherwise the text is trimmed first, so " dip "
        // searches for "dip" in the name or in the synonyms.
        filter.query?.takeIf { it.isNotBlank() }?.trim()?.let {
            query.where(substanciaCbaraAlergia.nome.containsIgnoreCase(it).or(substanciaCbaraAlergia.sinonimos.containsIgnoreCase(it)))
        }
        query.orderBy(substanciaCbaraAlergia.nome.asc())
        // The ordering is set before paging, so each page is a slice of the name-sorted result;
        // the page number and size come from filter.pageParams.
        return SpringQueryWrapper.wrap(query).fetchPage(filter.pageParams)
    }
}
