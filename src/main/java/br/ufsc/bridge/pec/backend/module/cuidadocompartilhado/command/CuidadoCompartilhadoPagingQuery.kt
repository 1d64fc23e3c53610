/*
 * Builds and runs one paged QueryDSL query over cuidadoCompartilhado records. execute picks the
 * FROM clause. When a prontuarioId or a text filter is given, it starts at prontuario and joins
 * the group prontuario and the records; otherwise it reads the records directly. A 15-digit filter
 * is first resolved to group ids by a separate query. applyFilters then adds each present input
 * criterion, plus the caller's profissional, equipe and unidade where asked, as further where
 * clauses, so all of them must hold together.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.enums.StatusCuidadoCompartilhadoDbEnum
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado.cuidadoCompartilhado
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.cidadao.util.CidadaoQueryUtils
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadosCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.vinculacao.servico.util.TIPOS_UNIDADE_SAUDE_REFERENCIA_VINCULACAO_SERVICO
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.util.removeHyphens
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.projection.chunkedForDbIn
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude.tipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import com.querydsl.core.BooleanBuilder
import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.NumberExpression
import com.querydsl.jpa.impl.JPAQuery
import org.apache.commons.lang3.StringUtils
import org.apache.commons.lang3.math.NumberUtils
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class CuidadoCompartilhadoPagingQuery(
        private val dao: DAO
) {

    /**
     * A separate alias lets prontuario be joined a second time as the group row that
     * coProntuarioGrupo references.
     */
    private val prontuarioGrupo = QProntuario("prontuarioGrupo")

    fun execute(
            input: CuidadosCompartilhadoQueryInput,
            profissionalId: Long,
            equipeId: Long?,
            unidadeId: Long,
            cuidadoCompartilhadoIds: Set<Long>?
    ): Page<CuidadoCompartilhado> {

        val query = dao.queryFactory().select(cuidadoCompartilhado)

        val filtro = input.query?.removeHyphens()
        val hasFiltro = StringUtils.isNotBlank(filtro)

        // The prontuario joins are needed only for these two criteria; without either, the query
        // reads cuidadoCompartilhado alone.
        if (input.prontuarioId != null || hasFiltro) {
            query.from(QProntuario.prontuario)
                    .join(prontuarioGrupo).on(QProntuario.prontuario.coProntuarioGrupo.eq(prontuarioGrupo.id))
                    .join(cuidadoCompartilhado).on(cuidadoCompartilhado.prontuario().id.eq(QProntuario.prontuario.id))

            // The input id is compared with the group row, so records on every prontuario of that
            // group match.
            notNull(input.prontuarioId) { query.where(prontuarioGrupo.id.eq(it)) }

            if (hasFiltro) {

                // A filter of 15 digits is treated as a CNS
                if (filtro!!.length == 15 && NumberUtils.isDigits(filtro)) {

                    // Looks up the group ids of all prontuarios whose cidadao has this CNS; the
                    // main query then keeps records whose prontuario is in those groups.
                    val prontuarioGrupoList = dao.queryFactory()
                            .select(QProntuario.prontuario.coProntuarioGrupo)
                            .from(cidadao)
                            .join(QProntuario.prontuario).on(cidadao.id.eq(QProntuario.prontuario.cidadao().id))
                            .where(cidadao.cns.eq(filtro))
                            .fetch()

                    // No cidadao with that CNS means no record can match, so an empty page is
                    // returned before the main query runs.
                    if (prontuarioGrupoList.isEmpty()) {
                        return Page.empty()
                    }

                    query.where(QProntuario.prontuario.coProntuarioGrupo.`in`(prontuarioGrupoList))

                } else {
                    // Any other text is matched against the cidadao owning the group prontuario.
                    query
                            .join(cidadao).on(cidadao.id.eq(prontuarioGrupo.cidadao().id))
                    CidadaoQueryUtils.filterNomeCpfCnsData(query, filtro, false)
                }
            }
        } else {
            query.from(cuidadoCompartilhado)
        }

        applyFilters(query, input, profissionalId, equipeId, unidadeId, cuidadoCompartilhadoIds)

        // This is null when the page has no order on status; the true == check treats null as not
        // descending.
        val isStatusOrderedByDescending = input.pageParams.sort.getOrderFor("status")?.isDescending

        val statusExpression = if (true == isStatusOrderedByDescending) {
            statusOrderExpression()
        } else {
            cuidadoCompartilhado.status().id
        }

        // Maps the sort names accepted in pageParams to the columns they order by; status uses the
        // expression chosen above.
        return SpringQueryWrapper.wrap(query)
                .mapSort("classificacaoPrioridade", cuidadoCompartilhado.classificacaoPrioridadeAtual().id)
                .mapSort("status", statusExpression)
                .mapSort("ultimaAtualizacao", cuidadoCompartilhado.dataUltimaEvolucao)
                .fetchPage(input.pageParams)
    }

    /**
     * Only FINALIZADO_OBITO changes: it maps to 0, while AGUARDANDO and RESPONDIDO keep their own
     * ids, as do other statuses through otherwise. In a descending sort, FINALIZADO_OBITO
     * therefore falls after every status whose id is greater than 0.
     */
    private fun statusOrderExpression(): NumberExpression<Long> {
        return CaseBuilder()
                .`when`(cuidadoCompartilhado.status().id.eq(StatusCuidadoCompartilhadoDbEnum.AGUARDANDO.id))
                .then(StatusCuidadoCompartilhadoDbEnum.AGUARDANDO.id)
                .`when`(cuidadoCompartilhado.status().id.eq(StatusCuidadoCompartilhadoDbEnum.RESPONDIDO.id))
                .then(StatusCuidadoCompartilhadoDbEnum.RESPONDIDO.id)
                .`when`(cuidadoCompartilhado.status().id.eq(StatusCuidadoCompartilhadoDbEnum.FINALIZADO_OBITO.id))
                .then(0L)
                .otherwise(cuidadoCompartilhado.status().id)
    }

    private fun applyFilters(
            query: JPAQuery<CuidadoCompartilhado>,
            input: CuidadosCompartilhadoQueryInput,
            profissionalId: Long,
            equipeId: Long?,
            unidadeId: Long,
            cuidadoCompartilhadoIds: Set<Long>?
    ) {

        // lotacaoSolicitante is joined only when one of these three filters needs the requester's
        // lotação.
        if (input.somenteUnidadeAcesso || input.unidadeSaudeId != null || input.cboId != null) {
            val lotacaoSolicitante = QLotacao("lotacaoSolicitante")

            query.join(lotacaoSolicitante).on(cuidadoCompartilhado.lotacaoSolicitante().id.eq(lotacaoSolicitante.id))

            // A cbo matches if it is either the current executor's cbo or the requester's lotação
            // cbo.
            notNull(input.cboId) {
                query.where(
                        cuidadoCompartilhado.cboExecutanteAtual().id.eq(it)
                                .or(lotacaoSolicitante.cbo().id.eq(it))
                )
            }

            notNull(input.unidadeSaudeId) {
                query.where(
                        lotacaoSolicitante.unidadeSaude().id.eq(it)
                                .or(cuidadoCompartilhado.unidadeSaudeExecutanteAtual().id.eq(it))
                )
            }

            // Restricts results to records where the caller's unidade is on either side, as
            // requester or current executor.
            isTrue(input.somenteUnidadeAcesso) {
                query.where(
                        lotacaoSolicitante.unidadeSaude().id.eq(unidadeId)
                                .or(cuidadoCompartilhado.unidadeSaudeExecutanteAtual().id.eq(unidadeId))
                )
            }
        }

        isTrue(input.somenteUnidadeExecutante) {
            query.where(cuidadoCompartilhado.unidadeSaudeExecutanteAtual().id.eq(unidadeId))
        }

        notNull(input.solicitadosPorProfissionalId) {
            query.where(cuidadoCompartilhado.profissionalSolicitante().id.eq(it))
        }

        // Matches records requested by the caller. When equipeId is present, it also matches
        // records requested by that equipe; both parts form one OR so they are not combined as
        // AND.
        isTrue(input.solicitadosPelaMinhaEquipe) {
            var whereEquipe: BooleanExpression = cuidadoCompartilhado.profissionalSolicitante().id.eq(profissionalId)

            notNull(equipeId) {
                whereEquipe = whereEquipe.or(cuidadoCompartilhado.equipeSolicitante().id.eq(it))
            }

            query.where(whereEquipe)
        }

        notNull(input.executadosPorProfissionalId) {
            query.where(cuidadoCompartilhado.profissionalExecutanteAtual().id.eq(it))
        }

        isTrue(input.executadosPelaMinhaEquipe) {
            var whereEquipe: BooleanExpression = cuidadoCompartilhado.profissionalExecutanteAtual().id.eq(profissionalId)

            notNull(equipeId) {
                whereEquipe = whereEquipe.or(cuidadoCompartilhado.equipeExecutanteAtual().id.eq(it))
            }

            query.where(whereEquipe)
        }

        // The period applies only when both dates are set. It runs from the start of dataInicio to
        // the end of dataFim, inclusive. For example, dataInicio and dataFim on the same day cover
        // that whole day.
        val hasPeriodo = input.dataFim != null && input.dataInicio != null

        isTrue(hasPeriodo) {
            query.where(cuidadoCompartilhado.dataUltimaEvolucao.goe(DateUtils.atStartOfDay(input.dataInicio).toInstant()))
                    .where(cuidadoCompartilhado.dataUltimaEvolucao.loe(DateUtils.atEndOfDay(input.dataFim).toInstant()))
        }

        // A record matches if either its current executing equipe or its requesting equipe is in
        // the list.
        notNull(input.equipesIds) {
            query.where(cuidadoCompartilhado.equipeExecutanteAtual().id.`in`(it)
                    .or(cuidadoCompartilhado.equipeSolicitante().id.`in`(it)))
        }

        input.status.isNotEmpty { list ->
            query.where(cuidadoCompartilhado.status().id.`in`(list.map { it.id }.toSet()))
        }

        isTrue(input.somenteSemExecutante) {
            query.where(cuidadoCompartilhado.lotacaoExecutanteAtual().id.isNull())
        }

        // Excludes records whose executing unidade has a type whose codigoMs is in
        // TIPOS_UNIDADE_SAUDE_REFERENCIA_VINCULACAO_SERVICO. Each excluded type adds one NOT
        // condition to the builder.
        isTrue(input.somenteUnidadesBasicas) {
            query.join(unidadeSaude).on(unidadeSaude.id.eq(cuidadoCompartilhado.unidadeSaudeExecutanteAtual().id))
                    .join(tipoUnidadeSaude).on(tipoUnidadeSaude.id.eq(unidadeSaude.tipo().id))

            val whereTipoEstabelecimento = BooleanBuilder()

            TIPOS_UNIDADE_SAUDE_REFERENCIA_VINCULACAO_SERVICO.forEach {
                whereTipoEstabelecimento.and(tipoUnidadeSaude.codigoMs.eq(it.tipoCoMs).not())
            }

            query.where(whereTipoEstabelecimento)
        }

        notNull(input.cuidadosCompartilhadoIds) {
            query.where(cuidadoCompartilhado.id.chunkedForDbIn(it))
        }

        // Both id restrictions are added as separate where clauses, so when both are present only
        // ids in both sets are returned.
        notNull(cuidadoCompartilhadoIds) {
            query.where(cuidadoCompartilhado.id.chunkedForDbIn(it))
        }
    }
}
