/*
 * Loads the active, not-moved-out citizens of the given families, keyed by family id. Both public
 * methods hand their own projection to executeQuery, which adds the from clause, the family joins
 * and the filters. The methods differ in what they collect, basic territory DTOs or whole
 * entities, and in whether families without citizens appear in the result.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.CidadaoTerritorioBasicoDto
import br.ufsc.bridge.pec.backend.module.territorio.helper.NucleoFamiliarHelper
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
class CidadaosByFamiliaIdQuery(private val dao: DAO) {
    fun executeTerritorioBasico(familiasId: Set<Long>): Map<Long, List<CidadaoTerritorioBasicoDto>> {
        // The projection object also serves as the key for reading each tuple, so the same
        // instance must be used in the select and in the lookup.
        val selectCidadaoTerritorio = selectCidadaoTerritorioBasico(QCidadao.cidadao)

        val cidadaosFamilia = executeQuery(
            dao.queryFactory().query().select(
                QFamilia.familia.id,
                selectCidadaoTerritorio
            ),
            familiasId
        )

        val cidadaosFamiliaMap = mutableMapOf<Long, MutableList<CidadaoTerritorioBasicoDto>>()
        cidadaosFamilia.forEach {
            // Rows are grouped per family in query order; a citizen in several requested families
            // lands in each of their lists.
            cidadaosFamiliaMap.computeIfAbsent(it[QFamilia.familia.id]!!) { mutableListOf() }.add(it[selectCidadaoTerritorio]!!)
        }

        // Every requested id gets an entry. For example, ids {1, 2} where only family 1 has
        // citizens give {1=[...], 2=[]}.
        return familiasId.associate { it to (cidadaosFamiliaMap[it] ?: listOf()) }
    }
    
    fun execute(familiasId: Set<Long>): Map<Long, List<Cidadao>> {
        val cidadaosFamilia = executeQuery(
            dao.queryFactory().query().select(
                QFamilia.familia.id,
                QCidadao.cidadao
            ),
            familiasId
        )

        val cidadaosFamiliaMap = mutableMapOf<Long, MutableList<Cidadao>>()
        cidadaosFamilia.forEach {
            cidadaosFamiliaMap.computeIfAbsent(it[QFamilia.familia.id]!!) { mutableListOf() }.add(it[QCidadao.cidadao]!!)
        }

        // Unlike executeTerritorioBasico, families without citizens are absent here rather than
        // mapped to empty lists.
        return cidadaosFamiliaMap
    }

    /**
     * The caller supplies only the select; this method adds the from clause and joins, so the
     * projection may use citizen and family columns only.
     */
    private fun executeQuery(query: JPAQuery<Tuple>, familiasId: Set<Long>): List<Tuple> {
        return NucleoFamiliarHelper.joinNucleoFamiliar(
                query.from(QCidadao.cidadao),
                QCidadao.cidadao,
                QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar,
                QFamilia.familia
            )
            .where(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.mudouSe.eq(false))
            .where(QCidadao.cidadao.ativo.eq(true))
            .where(QFamilia.familia.id.`in`(familiasId))
            .fetch() ?: listOf()
    }
}
