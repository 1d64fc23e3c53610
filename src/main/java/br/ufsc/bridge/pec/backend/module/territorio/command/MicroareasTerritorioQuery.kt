/*
 * Runs one Querydsl select through the DAO's query factory against CdsDomicilio rows. It filters
 * by the input's CNES, INE and address type, then drops blank and polo base micro-areas. It
 * returns the remaining codes as a sorted set.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioEquipeQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio

import org.springframework.stereotype.Repository

private const val POLO_BASE_MICROAREA = "PB"

/**
 * The micro-areas that a team's households are in, once each: households with no micro-area, or in
 * the polo base (PB), give none.
 */
@Repository
class MicroareasTerritorioQuery(private val dao: DAO) {

    /**
     * A null input.ine matches only rows whose ine is null, not every team in the CNES. The query
     * already returns distinct values, but toSortedSet still dedups and sorts by String natural
     * order, so "10" comes before "2".
     */
    fun execute(input: TerritorioEquipeQueryInput): Set<String> =
        dao.queryFactory()
            .selectDistinct(QCdsDomicilio.cdsDomicilio.microarea)
            .from(QCdsDomicilio.cdsDomicilio)
            .where(QCdsDomicilio.cdsDomicilio.cnes.eq(input.cnes))
            .where(input.ine?.let { QCdsDomicilio.cdsDomicilio.ine.eq(it) } ?: QCdsDomicilio.cdsDomicilio.ine.isNull)
            .where(QCdsDomicilio.cdsDomicilio.tipoEnderecoId.eq(input.tipoEndereco.id))
            .where(QCdsDomicilio.cdsDomicilio.microarea.isNotNull)
            .where(QCdsDomicilio.cdsDomicilio.microarea.isNotEmpty)
            .where(QCdsDomicilio.cdsDomicilio.microarea.ne(POLO_BASE_MICROAREA))
            .orderBy(QCdsDomicilio.cdsDomicilio.microarea.asc())
            .fetch()
            .filterNotNull()
            .toSortedSet()
}
