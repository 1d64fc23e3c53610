/*
 * Lists pharmaceutical forms one page at a time for a search box. The page comes from
 * filtro.pageParams through SpringQueryWrapper.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.FormaFarmaceutica
import br.gov.bradebex.esus.model.res.receita.q4.QFormaFarmaceutica
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.formafarmaceutica.FormaFarmaceuticaQueryInput
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * The rows whose name holds the text of the filter, in the order of their names.
 */
@Repository
class FormaFarmaceuticaPagingQuery(private val dao: DAO) {
    fun getPage(filtro: FormaFarmaceuticaQueryInput): Page<FormaFarmaceutica> {
        val query = dao.queryFactory().selectFrom(QFormaFarmaceutica.formaFarmaceutica)
        filtro.query.notBlank {
            // Matches the text anywhere in the name, ignoring case. Without text, every form is
            // listed.
            query.where(QFormaFarmaceutica.formaFarmaceutica.nome.containsIgnoreCase(it))
        }
        // Sorting by name alone means rows with equal names keep no fixed order between pages.
        query.orderBy(QFormaFarmaceutica.formaFarmaceutica.nome.asc())
        return SpringQueryWrapper.wrap(query).fetchPage(filtro.pageParams)
    }
}
