/*
 * Lists a municipality's households for the territory view as a page. The query starts from the
 * municipality, narrows it with each optional filter that is set, gives a default order, and lets
 * the page's sort use three named columns.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto
import br.ufsc.bridge.pec.backend.module.territorio.model.ImoveisQueryInput
import br.ufsc.bridge.pec.backend.module.territorio.util.selectImovel
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * The households of a municipality that the territory lists, filtered by team, micro-area and
 * address, by address order.
 */
@Repository
class CdsDomicilioPagingQuery(private val dao: DAO) {

    fun execute(filter: ImoveisQueryInput, municipioId: Long): Page<ImovelDto> {
        val cds = QCdsDomicilio.cdsDomicilio
        val query = dao.queryFactory()
            .select(cds.selectImovel())
            .from(cds)
            .where(cds.municipioId.eq(municipioId))

        // Each optional filter adds its own where clause only when its value is present, so an
        // empty filter lists every household of the municipality.
        filter.tipoEndereco.notNull { query.where(cds.tipoEnderecoId.eq(it.id)) }
        filter.cnes.isNotBlank { query.where(cds.cnes.eq(it)) }
        filter.ine.isNotBlank { query.where(cds.ine.eq(it)) }
        filter.microarea.isNotBlank { query.where(cds.microarea.eq(it)) }
        filter.cep.isNotBlank { query.where(cds.cep.eq(it)) }
        filter.bairro.isNotBlank { query.where(cds.bairroFiltro.likeRemoveDiacritics(it)) }
        filter.logradouro.isNotBlank { query.where(cds.logradouroFiltro.likeRemoveDiacritics(it)) }
        // foraDeArea set to true keeps only out-of-area households, while false adds no condition
        // and does not exclude them.
        if (filter.foraDeArea) {
            query.where(cds.stForaDeArea.isTrue)
        }
        filter.stAtivo.notNull { query.where(cds.statusAtivo.eq(it)) }

        // The id closes the order, so households sharing a street, number and complement keep a
        // stable place across pages.
        query.orderBy(cds.logradouro.asc(), cds.numero.asc(), cds.complemento.asc(), cds.id.asc())

        // Sort keys sent as logradouro, bairro or microarea are mapped to their columns for the
        // page parameters.
        return SpringQueryWrapper.wrap(query)
            .mapSort("logradouro", cds.logradouro)
            .mapSort("bairro", cds.bairro)
            .mapSort("microarea", cds.microarea)
            .fetchPage(filter.pageParams)
    }
}
