/*
 * Serves map layers through queries that all apply the same visibility predicate, built from the
 * session access. It also delegates category paging and lookup by id to their own queries. getById
 * reads a layer without any visibility check, while the ByAcesso methods return only what the
 * access may see.
 */
package br.ufsc.bridge.pec.backend.module.territorio.service

import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto
import br.ufsc.bridge.pec.backend.module.territorio.command.CategoriaCamadaTerritorioByIdQuery
import br.ufsc.bridge.pec.backend.module.territorio.command.CategoriaCamadaTerritorioPagingQuery
import br.ufsc.bridge.pec.backend.module.territorio.model.CategoriaCamadaTerritorioPagingQueryInput
import br.ufsc.bridge.pec.backend.module.territorio.model.PoligonosTerritorioQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.territorio.CategoriaCamadaTerritorio
import br.ufsc.bridge.pec.model.territorio.PoligonoTerritorio
import br.ufsc.bridge.pec.model.territorio.TipoVisibilidadePoligonoEnum
import br.ufsc.bridge.pec.model.territorio.q4.QPoligonoTerritorio

import com.querydsl.core.types.dsl.BooleanExpression

import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

/**
 * The analysis layers (polygons) of the territory map and their categories. A layer is seen by
 * everyone (TODOS), by its author's lotação (AUTOR), team (EQUIPE) or health unit (UNIDADE_SAUDE).
 */
@Service
class PoligonoTerritorioService(
    private val dao: DAO,
    private val categoriaCamadaTerritorioPagingQuery: CategoriaCamadaTerritorioPagingQuery,
    private val categoriaCamadaTerritorioByIdQuery: CategoriaCamadaTerritorioByIdQuery,
) {

    /**
     * Unlike the ByAcesso methods, this lookup ignores visibility, so any caller can reach any
     * layer by its id.
     */
    fun getById(poligonoId: Long): PoligonoTerritorio = dao.safeFind(PoligonoTerritorio::class.java, poligonoId)

    /**
     * Returns the visible layers, optionally narrowed by a name search.
     */
    fun getPoligonosByAcesso(acesso: AcessoSessaoDto, input: PoligonosTerritorioQueryInput?): List<PoligonoTerritorio> {
        val poligono = QPoligonoTerritorio.poligonoTerritorio
        val query = dao.queryFactory()
            .selectFrom(poligono)
            .where(visivelPara(acesso))
        // A null input, a null query or blank text adds no filter. Otherwise the trimmed text
        // matches anywhere in the name, ignoring case; for example " rio " matches "Rio Vermelho".
        input?.query?.takeIf { it.isNotBlank() }?.let { query.where(poligono.nome.containsIgnoreCase(it.trim())) }
        // Ordering by id after name keeps layers with equal names in a stable order.
        return query.orderBy(poligono.nome.asc(), poligono.id.asc()).fetch()
    }

    /**
     * The layer, or null when there is none with this id or the access can't see it.
     */
    fun getPoligonoByIdAndAcesso(id: Long, acesso: AcessoSessaoDto): PoligonoTerritorio? =
        dao.queryFactory()
            .selectFrom(QPoligonoTerritorio.poligonoTerritorio)
            .where(QPoligonoTerritorio.poligonoTerritorio.id.eq(id))
            .where(visivelPara(acesso))
            .fetchOne()

    /**
     * Passes the paging input to the category query unchanged.
     */
    fun getCategoriasPaged(input: CategoriaCamadaTerritorioPagingQueryInput): Page<CategoriaCamadaTerritorio> =
        categoriaCamadaTerritorioPagingQuery.execute(input)

    /**
     * Passes the ids to the category lookup unchanged. Ids with no category simply yield no
     * element.
     */
    fun getCategoriaCamadaByIds(ids: Set<Long>): List<CategoriaCamadaTerritorio> =
        categoriaCamadaTerritorioByIdQuery.execute(ids)

    private fun visivelPara(acesso: AcessoSessaoDto): BooleanExpression {
        val poligono = QPoligonoTerritorio.poligonoTerritorio
        var visivel = poligono.visibilidade.eq(TipoVisibilidadePoligonoEnum.TODOS)
            .or(poligono.visibilidade.eq(TipoVisibilidadePoligonoEnum.AUTOR).and(poligono.lotacaoAutor().id.eq(acesso.id)))
            .or(poligono.visibilidade.eq(TipoVisibilidadePoligonoEnum.UNIDADE_SAUDE).and(poligono.unidadeSaudeAutor().id.eq(acesso.unidadeSaudeId)))
        // The EQUIPE case is added only when the access has a team. Without one, no EQUIPE layer
        // is visible, because the case is left out rather than compared against null.
        acesso.equipeId?.let {
            visivel = visivel.or(poligono.visibilidade.eq(TipoVisibilidadePoligonoEnum.EQUIPE).and(poligono.equipeAutor().id.eq(it)))
        }
        // The predicate is rebuilt on every call from the given access, so nothing is cached
        // between sessions.
        return visivel
    }
}
