/*
 * Loads, for a set of family ids, the citizens tied to each family, either as basic territory DTOs
 * or as full Cidadao entities. Each public method runs two queries over the same ids, one with the
 * DependentesHelper join and one with the ResponsaveisHelper join. It then merges the two row sets
 * so that every requested id appears in the result.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.CidadaoTerritorioBasicoDto
import br.ufsc.bridge.pec.backend.module.territorio.helper.DependentesHelper
import br.ufsc.bridge.pec.backend.module.territorio.helper.ResponsaveisHelper
import br.ufsc.bridge.pec.backend.module.territorio.util.selectCidadaoTerritorioBasico
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.territorio.q4.QCidadaoNucleoFamiliar
import br.ufsc.bridge.pec.model.territorio.q4.QFamilia

import com.querydsl.core.Tuple
import com.querydsl.jpa.impl.JPAQuery

import org.springframework.stereotype.Component

@Component
class CidadaosValidosByFamiliaIdQuery(private val dao: DAO) {

    fun executeTerritorioBasico(familiasId: Set<Long>): Map<Long, List<CidadaoTerritorioBasicoDto>> {
        val cidadao = QCidadao.cidadao
        // The same expression object is both projected and used to read values back from each
        // Tuple, so both queries and the lambdas below must share this instance.
        val select = cidadao.selectCidadaoTerritorioBasico()

        val queryDependentes = dao.queryFactory()
            .select(QFamilia.familia.id, select)
        // groupBy keeps the query's row order within each family; a null family id or projection
        // in any row makes the !! throw.
        val dependentes = queryDependentesValidos(familiasId, queryDependentes).groupBy(

                keySelector = {
                    it[QFamilia.familia.id]!!
                },
                valueTransform = {
                    it[select]!!
                },
            )

        val queryResponsaveis = dao.queryFactory()
            .select(QFamilia.familia.id, select)
        // associate keeps one entry per family id; if the responsável join returns several rows
        // for one family, the last row read wins and the earlier ones are dropped.
        val responsaveis = queryResponsaveisValidos(familiasId, queryResponsaveis).associate {
                val familiaId = it[QFamilia.familia.id]!!
                val responsavel = it[select]!!
                familiaId to listOf(responsavel)
            }

        // each family lists its responsável first, followed by its dependentes
        return familiasId.associateWith { id -> ((responsaveis[id] ?: emptyList()) + (dependentes[id] ?: emptyList())) }
    }

    fun execute(
        familiasId: Set<Long>,
    ): Map<Long, List<Cidadao>> {
        val queryDependentes = dao.queryFactory()
            .select(QFamilia.familia.id, QCidadao.cidadao)
        val dependentes = queryDependentesValidos(familiasId, queryDependentes).groupBy(

                keySelector = {
                    it[QFamilia.familia.id]!!
                },
                valueTransform = {
                    it[QCidadao.cidadao]!!
                },
            )

        val queryResponsaveis = dao.queryFactory()
            .select(QFamilia.familia.id, QCidadao.cidadao)
        val responsaveis = queryResponsaveisValidos(familiasId, queryResponsaveis).associate {
                val familiaId = it[QFamilia.familia.id]!!
                val responsavel = it[QCidadao.cidadao]!!
                familiaId to listOf(responsavel)
            }

        // each family lists its responsável first, followed by its dependentes
        return familiasId.associateWith { id -> ((responsaveis[id] ?: emptyList()) + (dependentes[id] ?: emptyList())) }
    }

    /**
     * Completes a query whose select clause was set by the caller: it adds Familia as the root,
     * the dependente join from DependentesHelper and the family id filter, then fetches all rows.
     */
    private fun queryDependentesValidos(familiasId: Set<Long>, query: JPAQuery<Tuple>): List<Tuple> {
        return query.from(QFamilia.familia)
            .run {
                with(DependentesHelper) {
                    joinDependentesFamiliares(
                        QFamilia.familia,
                        QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar,
                        QCidadao.cidadao)
                }
            }
            .where(QFamilia.familia.id.`in`(familiasId))
            .fetch()
    }

    /**
     * Mirrors queryDependentesValidos but uses the join from ResponsaveisHelper; the same root and
     * filter keep both row sets keyed by the same family ids.
     */
    private fun queryResponsaveisValidos(familiasId: Set<Long>, query: JPAQuery<Tuple>): List<Tuple> {
        return query.from(QFamilia.familia)
            .run {
                with(ResponsaveisHelper) {
                    joinResponsavelFamiliar(
                        QFamilia.familia,
                        QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar,
                        QCidadao.cidadao)
                }
            }
            .where(QFamilia.familia.id.`in`(familiasId))
            .fetch()
    }
}
