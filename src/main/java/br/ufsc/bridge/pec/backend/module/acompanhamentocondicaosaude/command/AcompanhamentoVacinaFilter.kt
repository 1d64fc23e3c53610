/*
 * Filters an outer citizen query by vaccination status over immunobiological groups. Each group
 * becomes a correlated EXISTS over martVacina for that citizen, and the requested status decides
 * how those subqueries combine.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.common.gruposImunobiologicosDaTematica
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeStatusVacinaEnum
import br.ufsc.bridge.pec.backend.module.vacinacao.GrupoImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QMartVacina.martVacina
import com.querydsl.core.types.ExpressionUtils
import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.NumberPath
import com.querydsl.jpa.JPAExpressions
import com.querydsl.jpa.impl.JPAQuery
import org.springframework.stereotype.Repository

@Repository
class AcompanhamentoVacinaFilter {

    fun apply(query: JPAQuery<*>, filtro: AcompanhamentoCondicaoSaudeQueryInput, fatoCidadaoPecIdPath: NumberPath<Long>) {
        val filtroVacina = filtro.filtroVacina ?: return

        // Duplicate groups are dropped, and an empty or absent list falls back to the groups of
        // the query's tematica.
        val grupos = (filtroVacina.gruposImunobiologicos ?: emptyList())
            .distinct()
            .ifEmpty { gruposImunobiologicosDaTematica(filtro.tematica) }

        val registros = grupos.map { grupo -> possuiRegistro(grupo, fatoCidadaoPecIdPath) }
        val predicate = when (filtroVacina.status) {
            // Applied means a record exists for every group; not applied means at least one group
            // has no record.
            AcompanhamentoCondicaoSaudeStatusVacinaEnum.APLICADA -> ExpressionUtils.allOf(*registros.toTypedArray())
            AcompanhamentoCondicaoSaudeStatusVacinaEnum.NAO_APLICADA -> ExpressionUtils.anyOf(*registros.map { it.not() }.toTypedArray())
        }
        query.where(predicate)
    }

    /**
     * True when the citizen has any vaccination row whose immunobiological id belongs to the
     * group's imunobiologicoIds.
     */
    private fun possuiRegistro(grupo: GrupoImunobiologico, fatoCidadaoPecIdPath: NumberPath<Long>): BooleanExpression {
        return JPAExpressions.selectOne()
            .from(martVacina)
            .where(
                martVacina.coFatCidadaoPec.eq(fatoCidadaoPecIdPath)
                    .and(martVacina.nuIdentificadorImuno.`in`(grupo.imunobiologicoIds.toList()))
            )
            .exists()
    }
}
