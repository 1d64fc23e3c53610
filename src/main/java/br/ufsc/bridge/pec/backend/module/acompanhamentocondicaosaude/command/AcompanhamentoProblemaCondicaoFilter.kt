/*
 * Restricts an outer citizen query to citizens whose problem/condition facts cover every requested
 * CIAP code, CID-10 code and condition group. apply uses the LPC filter type to choose which
 * correlated EXISTS subqueries to attach. Each subquery is built over fatoProblemaCondicao,
 * filtered by a row-level OR and grouped per citizen. Its having clauses then compare distinct
 * matched counts with the requested list sizes, which turns that OR into an all-of rule.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.TipoFiltroLPCEnum
import br.ufsc.bridge.pec.backend.util.isNotNullAndNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.q4.QCiap.ciap
import br.ufsc.bridge.pec.model.cid10.q4.QCid10.cid10
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import br.ufsc.bridge.pec.model.grupocondicao.q4.QGrupoCondicaoCiapCid.grupoCondicaoCiapCid
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoProblemaCondicao
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoProblemaCondicao.fatoProblemaCondicao
import com.querydsl.core.BooleanBuilder
import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.Expressions
import com.querydsl.core.types.dsl.NumberExpression
import com.querydsl.core.types.dsl.NumberPath
import com.querydsl.core.types.dsl.StringExpression
import com.querydsl.core.types.dsl.StringPath
import com.querydsl.jpa.impl.JPAQuery
import org.springframework.stereotype.Repository

@Repository
class AcompanhamentoProblemaCondicaoFilter(private val dao: DAO) {

    fun apply(query: JPAQuery<*>, filtro: AcompanhamentoCondicaoSaudeQueryInput, fatoCidadaoPecIdPath: NumberPath<Long>) {
        // With no CIAP, CID-10 or group criteria there is nothing to match, so the outer query is
        // left unfiltered.
        if (!filtro.hasCiaps() && !filtro.hasCid10() && !filtro.hasGrupoCondicao()) return

        when (filtro.tipoFiltroLPC) {
            TipoFiltroLPCEnum.SOMENTE_ATIVOS_LPC -> {
                query.where(problemaCondicaoExists(filtro, fatoCidadaoPecIdPath, true))
            }
            // Keeps citizens who have all requested codes on some record but not all of them among
            // active latest LPC evolutions; having only some of them active still passes.
            TipoFiltroLPCEnum.SOMENTE_NAO_INCLUIDOS_LPC -> {
                query.where(problemaCondicaoExists(filtro, fatoCidadaoPecIdPath, false))
                query.where(problemaCondicaoExists(filtro, fatoCidadaoPecIdPath, true).not())
            }
            else -> {
                query.where(problemaCondicaoExists(filtro, fatoCidadaoPecIdPath, false))
            }
        }
    }

    private fun problemaCondicaoExists(
        filtro: AcompanhamentoCondicaoSaudeQueryInput,
        fatoCidadaoPecIdPath: NumberPath<Long>,
        somenteAtivosLpc: Boolean
    ): BooleanExpression {
        // Correlated subquery: the coFatCidadaoPec equality below ties it to the outer citizen row
        // given as fatoCidadaoPecIdPath.
        val subQuery = dao.queryFactory()
            .selectOne()
            .from(fatoProblemaCondicao) as JPAQuery<*>

        // The group joins are added only when groups are requested. The ON clause reads as (ciap
        // match or cid match) and group in list, so rows outside the requested groups join as
        // null.
        filtro.grupoCondicao.isNotNullAndNotEmpty {
            subQuery
                .leftJoin(ciap).on(ciap.codigoCiap.eq(fatoProblemaCondicao.nuCiap))
                .leftJoin(cid10).on(cid10.codigoCid10.eq(fatoProblemaCondicao.nuCid))
                .leftJoin(grupoCondicaoCiapCid)
                .on(
                    (grupoCondicaoCiapCid.idCiap.eq(ciap.id))
                        .or(grupoCondicaoCiapCid.idCid10.eq(cid10.id))
                        .and(grupoCondicaoCiapCid.idGrupoCondicao.`in`(it))
                )
        }

        val where = BooleanBuilder()
            .and(fatoProblemaCondicao.coFatCidadaoPec.eq(fatoCidadaoPecIdPath))

        // This is null when there are no code or group criteria, and then only the citizen
        // restriction applies.
        mountMatchWhere(filtro).notNull { where.and(it) }

        if (somenteAtivosLpc) {
            where.and(problemaCondicaoAtivoUltimaEvolucaoLpc())
        }

        // Grouping by citizen lets the having clauses count what each citizen matched across all
        // of their rows.
        subQuery
            .where(where)
            .groupBy(fatoProblemaCondicao.coFatCidadaoPec)

        mountHavingCiapCid(filtro).notNull { subQuery.having(it) }
        mountHavingGrupo(filtro).notNull { subQuery.having(it) }

        return subQuery.exists()
    }

    /**
     * Verifica se o problema/condição está ativo com base na informação da origem 1 (LPC PEC)
     */
    private fun problemaCondicaoAtivoLpc(): BooleanExpression {
        return fatoProblemaCondicao.nuIdentificadorSituacao.`in`(SituacaoProblemaEnum.ATIVO.id.toString(), SituacaoProblemaEnum.LATENTE.id.toString())
            .and(fatoProblemaCondicao.nuIdentificadorOrigem.eq("1"))
    }

    /**
     * Verifica se o problema/condição está ativo na sua ultima evolução avaliada com base na informação da origem 1 (LPC PEC)
     */
    private fun problemaCondicaoAtivoUltimaEvolucaoLpc(): BooleanExpression {
        val evolucaoMaisRecente = QFatoProblemaCondicao("evolucaoMaisRecente")

        // A row passes only if no row exists for the same citizen, problem uuid and source type
        // with a higher sequence. Example: with sequence 1 active and sequence 2 neither active
        // nor latent, nothing matches. Row 1 has a later row, and row 2 is not active.
        return fatoProblemaCondicao.nuUuidProblema.isNotNull()
            .and(problemaCondicaoAtivoLpc())
            .and(dao.queryFactory()
                .from(evolucaoMaisRecente)
                .where(
                    evolucaoMaisRecente.coFatCidadaoPec.eq(fatoProblemaCondicao.coFatCidadaoPec)
                        .and(evolucaoMaisRecente.nuUuidProblema.eq(fatoProblemaCondicao.nuUuidProblema))
                        .and(evolucaoMaisRecente.coTipoFonte.eq(fatoProblemaCondicao.coTipoFonte))
                        .and(evolucaoMaisRecente.coSequencialEvolucao.gt(fatoProblemaCondicao.coSequencialEvolucao))
                ).notExists())
    }

    /**
     * A row qualifies if its CIAP or CID code is requested or, with groups, if it joined a
     * requested group row. The OR keeps rows that match only by group visible to mountHavingGrupo.
     */
    private fun mountMatchWhere(filtro: AcompanhamentoCondicaoSaudeQueryInput): BooleanExpression? {
        val ciapCid = mountDwCiapCidWhere(filtro, fatoProblemaCondicao.nuCiap, fatoProblemaCondicao.nuCid)

        val grupo = if (filtro.hasGrupoCondicao()) {
            grupoCondicaoCiapCid.idGrupoCondicao.isNotNull()
        } else {
            null
        }

        return when {
            ciapCid != null && grupo != null -> ciapCid.or(grupo)
            ciapCid != null -> ciapCid
            else -> grupo
        }
    }

    private fun mountDwCiapCidWhere(
        filtro: AcompanhamentoCondicaoSaudeQueryInput,
        codigoCiap: StringExpression,
        codigoCid: StringExpression
    ): BooleanExpression? {
        return when {
            filtro.hasCiaps() && filtro.hasCid10() ->
                (codigoCiap.`in`(filtro.ciaps ?: emptyList<String>()))
                    .or(codigoCid.`in`(filtro.cid10 ?: emptyList<String>()))
            filtro.hasCiaps() ->
                codigoCiap.`in`(filtro.ciaps ?: emptyList<String>())
            filtro.hasCid10() ->
                codigoCid.`in`(filtro.cid10 ?: emptyList<String>())
            else ->
                null
        }
    }

    private fun mountHavingCiapCid(filtro: AcompanhamentoCondicaoSaudeQueryInput): BooleanExpression? {
        return when {
            filtro.hasCiaps() && filtro.hasCid10() -> {
                // Every requested code must be seen. For example, ciaps [A, B] and cid10 [X]
                // require 3, so a citizen with rows for A and X counts 2 and is excluded.
                val qntCiapCids = (filtro.ciaps ?: emptyList()).count().toLong() +
                        (filtro.cid10 ?: emptyList()).count().toLong()

                (countDistinctFiltrado(fatoProblemaCondicao.nuCiap, filtro.ciaps ?: emptyList())
                    .add(countDistinctFiltrado(fatoProblemaCondicao.nuCid, filtro.cid10 ?: emptyList())))
                    .eq(qntCiapCids)
            }
            filtro.hasCiaps() ->
                countDistinctFiltrado(fatoProblemaCondicao.nuCiap, filtro.ciaps ?: emptyList())
                    .eq((filtro.ciaps ?: emptyList()).count().toLong())
            filtro.hasCid10() ->
                countDistinctFiltrado(fatoProblemaCondicao.nuCid, filtro.cid10 ?: emptyList())
                    .eq((filtro.cid10 ?: emptyList()).count().toLong())
            else ->
                null
        }
    }

    /**
     * CASE yields the code only when it is in the list and null otherwise. COUNT DISTINCT ignores
     * nulls, so rows admitted through a group match with other codes do not raise the count.
     */
    private fun countDistinctFiltrado(codigo: StringPath, filtrados: List<String>): NumberExpression<Long> {
        return CaseBuilder()
            .`when`(codigo.`in`(filtrados))
            .then(codigo)
            .otherwise(Expressions.nullExpression<String>())
            .countDistinct()
    }

    /**
     * Each requested group must be reached by at least one of the citizen's rows, counted by
     * distinct group id.
     */
    private fun mountHavingGrupo(filtro: AcompanhamentoCondicaoSaudeQueryInput): BooleanExpression? {
        return if (filtro.hasGrupoCondicao()) {
            grupoCondicaoCiapCid.idGrupoCondicao.countDistinct().eq((filtro.grupoCondicao
                ?: emptyList()).count().toLong())
        } else {
            null
        }
    }

}
