/*
 * Thin service over address lookups: street types are read directly with Querydsl, and IBGE codes
 * are resolved by LocalidadeMunicipioByIbgeQuery.
 */
package br.ufsc.bridge.pec.backend.module.endereco.service

import br.ufsc.bridge.pec.backend.module.endereco.command.LocalidadeMunicipioByIbgeQuery
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.endereco.TipoLogradouro
import br.ufsc.bridge.pec.model.endereco.q4.QTipoLogradouro.tipoLogradouro
import org.springframework.stereotype.Service

/**
 * Addresses: street types, and municípios by their IBGE code.
 */
@Service
class EnderecoService(
    private val localidadeMunicipioByIbgeQuery: LocalidadeMunicipioByIbgeQuery,
    private val dao: DAO,
) {

    /**
     * One IN query, and ids with no street type are absent from the list.
     */
    fun getTipoLogradouroByIds(ids: Set<Long>): List<TipoLogradouro> =
        dao.queryFactory().selectFrom(tipoLogradouro).where(tipoLogradouro.id.`in`(ids)).fetch()

    /**
     * Maps each IBGE code to a Localidade id, as built by the query class.
     */
    fun getLocalidadeByIbge(ibge: Set<String>): Map<String, Long> = localidadeMunicipioByIbgeQuery.execute(ibge)
}
