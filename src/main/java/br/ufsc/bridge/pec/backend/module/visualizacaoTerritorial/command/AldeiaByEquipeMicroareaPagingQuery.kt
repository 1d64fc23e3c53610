/*
 * Returns one page of aldeias whose domicílios match the input's CNES, INE, address type, DSEI and
 * polo base, each with its count of distinct domicílios. createQuery builds the filtered base
 * query, which the two injected filter components extend in place. execute calls createQuery
 * twice: once for the grouped, name-ordered page rows and once for a distinct aldeia count that
 * serves as the page total.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.LogradouroTerritorioDto
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioMicroareaQueryInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum
import br.ufsc.bridge.pec.model.saudeindigena.q4.QAldeia
import br.ufsc.bridge.pec.model.territorio.q4.QAnimaisDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio

import com.querydsl.jpa.sql.JPASQLQuery

import org.springframework.data.domain.Page
import org.springframework.stereotype.Component

@Component
class AldeiaByEquipeMicroareaPagingQuery(
    private val sqlQueryFactory: JPASQLQueryFactory,
    private val imovelAcompanhamentoFilter: ImovelAcompanhamentoFilter,
    private val cidadaoAcompanhamentoFilter: CidadaoAcompanhamentoFilter,
) {
    /**
     * Each result row is one group; its id is the aldeia id as a string and aldeiaId is the same
     * value kept numeric.
     */
    fun execute(input: TerritorioMicroareaQueryInput): Page<LogradouroTerritorioDto> {
        var query = createQuery(input)

        val mapping = SelectBuilder(LogradouroTerritorioDto::class).apply {
            bind(QAldeia.aldeia.id.stringValue(), LogradouroTerritorioDto::id)
            bind(QAldeia.aldeia.id, LogradouroTerritorioDto::aldeiaId)
            bind(QCdsDomicilio.cdsDomicilio.dseiId, LogradouroTerritorioDto::dseiId)
            bind(QCdsDomicilio.cdsDomicilio.poloBaseId, LogradouroTerritorioDto::poloBaseId)
            bind(QCdsDomicilio.cdsDomicilio.municipioAldeiaId, LogradouroTerritorioDto::municipioAldeiaId)
            // Counting distinct ids matters because the animal join yields one row per animal, so
            // a plain count would report a domicílio with three animals as 3.
            bind(QCdsDomicilio.cdsDomicilio.id.countDistinct(), LogradouroTerritorioDto::numeroImoveis)
            // The stored address type id is turned into its enum by getEnumById.
            bind(QCdsDomicilio.cdsDomicilio.tipoEnderecoId, LogradouroTerritorioDto::tipoEndereco) {
                TipoEnderecoEnum.getEnumById(it)
            }
        }.build()

        // nome is grouped as well, because the ordering uses it and it is not aggregated.
        query = query.select(mapping)
            .groupBy(
                QAldeia.aldeia.id,
                QAldeia.aldeia.nome,
                QCdsDomicilio.cdsDomicilio.tipoEnderecoId,
                QCdsDomicilio.cdsDomicilio.dseiId,
                QCdsDomicilio.cdsDomicilio.poloBaseId,
                QCdsDomicilio.cdsDomicilio.municipioAldeiaId,
            )
            .orderBy(QAldeia.aldeia.nome.asc())

        // Total number of distinct aldeias, counted on a fresh query without grouping
        val total = createQuery(input)
            .select(QAldeia.aldeia.id.countDistinct())
            .fetchOne()

        // A count query always returns one row, so total is non-null here; fetchPage pairs it with
        // the page parameters.
        return SpringQueryWrapper.wrap(query).fetchPage(total!!, input.pageParams)
    }

    /**
     * Each call builds a new query, so grouping and selection added in execute never reach the
     * count query.
     */
    private fun createQuery(
        input: TerritorioMicroareaQueryInput,
    ): JPASQLQuery<*> {
        val query = sqlQueryFactory.query()
            .from(QCdsDomicilio.cdsDomicilio)
            .leftJoin(QAldeia.aldeia).on(QAldeia.aldeia.id.eq(QCdsDomicilio.cdsDomicilio.aldeiaId))
            .where(QCdsDomicilio.cdsDomicilio.cnes.eq(input.cnes))
            .where(QCdsDomicilio.cdsDomicilio.ine.eq(input.ine))
            .where(QCdsDomicilio.cdsDomicilio.tipoEnderecoId.eq(input.tipoEndereco.id))
            .where(QCdsDomicilio.cdsDomicilio.dseiId.eq(input.dseiId))
            .where(QCdsDomicilio.cdsDomicilio.poloBaseId.eq(input.poloBaseId))

        // Animals are joined only when an animal filter is given
        notNull(input.animaisImovel) {
            // Being an inner join, it drops domicílios with no animal row.
            query.join(QAnimaisDomicilio.animaisDomicilio).on(QAnimaisDomicilio.animaisDomicilio.cdsDomicilioId.eq(QCdsDomicilio.cdsDomicilio.id))
        }

        // Both filter calls change the passed query in place and return nothing used here.
        imovelAcompanhamentoFilter.applyMicroareaFilters(input, query)
        cidadaoAcompanhamentoFilter.applyCidadaoFilters(input.cidadaoInput, query)

        return query
    }
}
