/*
 * Builds the filtered, sorted and paged list of regulacao records for one municipio. query starts
 * from regulacao joined to its latest evolucao, its lotacao and that lotacao's unidadeSaude, then
 * adds a where clause only for each input field that is set, and adds joins only when a filter
 * needs them. paged takes that query, clones it, hands the original to sort and fetches one page.
 * sort and orderByPrioridade change the query they receive in place and do not build a new one.
 * The alias fields let the same paths be used in joins, filters and order clauses.
 */
package br.ufsc.bridge.pec.backend.module.regulacao.command

import br.gov.bradebex.esus.model.cds.cidadao.q4.QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QGuiaEncaminhamento.guiaEncaminhamento
import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado.exameRequisitado
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.cidadao.util.CidadaoQueryUtils
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.graphql.regulacao.model.ListaRegulacaoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.regulacao.model.ListaRegulacaoQueryPayload
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.isNotDeepNull
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.util.removeHyphens
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.projection.chunkedForDbIn
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.regulacao.OrdemRegulacaoEnum
import br.ufsc.bridge.pec.model.regulacao.PrioridadeRegulacaoEnum
import br.ufsc.bridge.pec.model.regulacao.Regulacao
import br.ufsc.bridge.pec.model.regulacao.StatusRegulacaoEnum
import br.ufsc.bridge.pec.model.regulacao.TipoRegulacaoEnum
import br.ufsc.bridge.pec.model.regulacao.q4.QRegulacao.regulacao
import br.ufsc.bridge.pec.model.regulacao.q4.QRegulacaoEvolucao.regulacaoEvolucao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import com.querydsl.jpa.impl.JPAQuery
import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.DateTimePath
import org.apache.commons.lang3.StringUtils
import org.apache.commons.lang3.math.NumberUtils
import org.springframework.stereotype.Repository
import java.util.Date

/**
 * Spring repository bean that gets its DAO and ProntuarioService through the constructor; it keeps
 * no per-request state, only reusable QueryDSL aliases.
 */
@Repository
class ListaRegulacaoQuery(
    private val dao: DAO,
    private val prontuarioService: ProntuarioService,
) {
    /**
     * Second alias over the prontuario entity, needed because the text filters join a prontuario
     * and then the group prontuario it points to, and both joins need distinct names.
     */
    private val prontuarioGrupo = QProntuario("prontuarioGrupo")

    /**
     * A separate alias for the request atendimento used in sorting, so it does not clash with the
     * atendimento joined by the period filter.
     */
    private val atendimentoSolicitacao = QAtendimentoProfissional("atendimentoSolicitacao")

    /**
     * Every query is limited to the municipio of the unidadeSaude behind the regulacao's lotacao;
     * filters left unset in the input add neither a condition nor a join.
     */
    private fun query(
        input: ListaRegulacaoQueryInput,
        municipioId: Long,
        regulacaoIds: Set<Long>?
    ): JPAQuery<Regulacao> {
        val query = dao.queryFactory()
            .selectFrom(regulacao)
            .join(regulacaoEvolucao)
            .on(regulacaoEvolucao.id.eq(regulacao.ultimaEvolucao().id))
            .join(lotacao)
            .on(regulacao.lotacao().id.eq(lotacao.id))
            .join(unidadeSaude)
            .on(unidadeSaude.id.eq(lotacao.unidadeSaude().id))
            .where(unidadeSaude.endereco().municipio().id.eq(municipioId))

        // A list holding as many entries as the enum has values adds no IN clause, because
        // selecting every type would not narrow the result.
        input.tipoRegulacao.isNotEmpty { tipoRegulacao ->
            (tipoRegulacao.size != TipoRegulacaoEnum.values().size).isTrue {
                query.where(regulacao.tipoRegulacao.`in`(tipoRegulacao))
            }
        }

        // Status is read from the latest evolucao joined above, so the filter uses the current
        // status; the same all-values skip as the type filter applies.
        input.statusRegulacao.isNotEmpty { statusRegulacao ->
            (statusRegulacao.size != StatusRegulacaoEnum.values().size).isTrue {
                query.where(regulacaoEvolucao.statusRegulacao.`in`(statusRegulacao))
            }
        }

        // A null or empty lotacao list adds no condition.
        input.lotacoesIds.isNotEmpty { lotacoesIds ->
            query.where(regulacao.lotacao().id.`in`(lotacoesIds))
        }

        // The period is matched against the end time of the linked atendimento, widened from the
        // start of the first day to the end of the last, so a period from one day to the same day
        // matches that whole day.
        input.periodo?.takeIf { it.isNotDeepNull() }?.let { periodo ->
            query.join(atendimentoProfissional)
                .on(regulacao.atendimentoProfissional().id.eq(atendimentoProfissional.id))
            query.where(
                atendimentoProfissional.dataHorarioFim
                    .between(
                        DateUtils.atStartOfDay(periodo.startDate),
                        DateUtils.atEndOfDay(periodo.endDate)
                    )
            )
        }

        // The patient joins are added once when any of the three text filters is set; the team
        // link is a left join, so patients without one still match a plain name or CNS search.
        if (!input.equipeIne.isNullOrBlank() || !input.unidadeSaudeCnes.isNullOrBlank() || !input.filtro.isNullOrBlank()) {
            query.join(prontuario)
                .on(prontuario.id.eq(regulacao.prontuario().id))
                .join(prontuarioGrupo)
                .on(prontuario.prontuarioGrupo().id.eq(prontuarioGrupo.id))
                .join(cidadao)
                .on(cidadao.id.eq(prontuarioGrupo.cidadao().id))
                .leftJoin(cidadaoVinculacaoEquipe)
                .on(cidadao.id.eq(cidadaoVinculacaoEquipe.cidadao().id))

            // like gets the INE as given, with no wildcards added, so it matches exactly unless
            // the input holds its own pattern characters.
            input.equipeIne.isNotBlank { equipeIne ->
                query.where(cidadaoVinculacaoEquipe.ine.like(equipeIne))
            }

            input.unidadeSaudeCnes.isNotBlank { unidadeSaudeCnes ->
                query.where(cidadaoVinculacaoEquipe.cnes.like(unidadeSaudeCnes))
            }

            input.filtro.isNotBlank { filtro ->
                val filtroSemTraco = filtro.removeHyphens()
                // 15 digits: search by CNS through the patient's record group
                if (StringUtils.isNotBlank(filtroSemTraco) && filtroSemTraco?.length == 15 && NumberUtils.isDigits(filtroSemTraco)) {
                    // Reached only when the hyphen-free filter is exactly 15 digits; 14 digits or
                    // any letter goes to the name, CPF, CNS and date search in the else branch
                    // instead.
                    val prontuarios = prontuarioService.getProntuariosByCns(filtroSemTraco)

                    // The matches are reduced to a set of group ids, so records sharing a group
                    // collapse into one id.
                    val ids = prontuarios.map { it.prontuarioGrupo.id }.toSet()
                    // With no match for the CNS, the condition becomes prontuarioGrupo.id IS NULL.
                    // The inner join on prontuarioGrupo never yields a null id, so the result is
                    // empty instead of unfiltered.
                    query.where(
                        ids.isNotEmpty {
                            prontuarioGrupo.id.`in`(ids)
                        } ?: prontuarioGrupo.id.isNull
                    )
                } else CidadaoQueryUtils.filterNomeCpfCnsData(query, filtroSemTraco, false)
            }
        }
        // A null set skips this restriction; a non-null set is always applied through
        // chunkedForDbIn, even when it is empty.
        regulacaoIds.notNull {
            query.where(regulacao.id.chunkedForDbIn(it))
        }
        return query
    }

    /**
     * Builds the filtered query, sorts it by input.ordem and fetches the page given by
     * input.pageParams, then wraps the content and page data in the payload.
     */
    fun paged(
        input: ListaRegulacaoQueryInput,
        municipioId: Long,
        regulacaoIds: Set<Long>?
    ): ListaRegulacaoQueryPayload {
        val query = query(input, municipioId, regulacaoIds)
        // cloned before sorting so the count runs without the sort joins
        val unsortedQuery = query.clone()
        // sort changes query in place, so the clone above has to be taken before this call;
        // fetchPage gets the sorted query and the unsorted copy.
        val result = SpringQueryWrapper.wrap(sort(query, input.ordem)).let {
            it.fetchPage(unsortedQuery, input.pageParams)
        }
        return ListaRegulacaoQueryPayload(
            content = result.content,
            pageInfo = PageInfo(result)
        )
    }

    /**
     * Adds the joins that reach the request atendimento, then the order clauses; a null ordem
     * falls into the else branch, which puts the newest evolucao first and breaks ties by oldest
     * request.
     */
    private fun sort(
        query: JPAQuery<Regulacao>,
        ordem: OrdemRegulacaoEnum?,
    ): JPAQuery<Regulacao> {
        query.leftJoin(guiaEncaminhamento)
            .on(regulacao.guiaEncaminhamento().id.eq(guiaEncaminhamento.id))
        query.leftJoin(exameRequisitado)
            .on(regulacao.exame().id.eq(exameRequisitado.id))
        // Inner join, so a row stays only when the request atendimento is reached through the guia
        // or the exame left-joined above; the OR lets either link supply it.
        query.join(atendimentoSolicitacao)
            .on(
                guiaEncaminhamento.atendimentoProfissional().id.eq(atendimentoSolicitacao.id)
                    .or(
                        exameRequisitado.atendimentoProfissionalSolicitacao().id.eq(atendimentoSolicitacao.id)
                    )
            )
        val dataSolicitacao = atendimentoSolicitacao.dataHorarioFim
        when (ordem) {
            OrdemRegulacaoEnum.SOLICITACOES_MAIS_ANTIGAS -> {
                query.orderBy(dataSolicitacao.asc())
            }

            OrdemRegulacaoEnum.SOLICITACOES_MAIS_RECENTES -> {
                query.orderBy(dataSolicitacao.desc())
            }

            OrdemRegulacaoEnum.PRIORIDADE_CRESCENTE, OrdemRegulacaoEnum.PRIORIDADE_DECRESCENTE -> {
                orderByPrioridade(query, ordem, dataSolicitacao)
            }

            // Oldest evolucao first; regulacoes with the same evolucao date are then ordered by
            // oldest request.
            OrdemRegulacaoEnum.ATUALIZACOES_REGULACAO_MAIS_ANTIGAS -> {
                query.orderBy(
                    regulacaoEvolucao.dataEvolucao.asc(),
                    dataSolicitacao.asc()
                )
            }

            else -> {
                query.orderBy(
                    regulacaoEvolucao.dataEvolucao.desc(),
                    dataSolicitacao.asc()
                )
            }
        }

        return query
    }

    private fun orderByPrioridade(
        query: JPAQuery<Regulacao>,
        ordem: OrdemRegulacaoEnum,
        dataSolicitacao: DateTimePath<Date>
    ) {
        // Maps each listed priority to its enum ordinal, so the database sorts in declaration
        // order and not by the column's raw value; a null or unlisted priority gets values().size,
        // one past every ordinal. If the enum has just these six constants, that value is 6, so
        // such rows sort last ascending and first descending.
        val casePrioridade = CaseBuilder()
            .`when`(regulacaoEvolucao.prioridade.eq(PrioridadeRegulacaoEnum.NAO_INFORMADA))
            .then(PrioridadeRegulacaoEnum.NAO_INFORMADA.ordinal)
            .`when`(regulacaoEvolucao.prioridade.eq(PrioridadeRegulacaoEnum.NAO_URGENTE))
            .then(PrioridadeRegulacaoEnum.NAO_URGENTE.ordinal)
            .`when`(regulacaoEvolucao.prioridade.eq(PrioridadeRegulacaoEnum.BAIXA))
            .then(PrioridadeRegulacaoEnum.BAIXA.ordinal)
            .`when`(regulacaoEvolucao.prioridade.eq(PrioridadeRegulacaoEnum.MEDIA))
            .then(PrioridadeRegulacaoEnum.MEDIA.ordinal)
            .`when`(regulacaoEvolucao.prioridade.eq(PrioridadeRegulacaoEnum.ALTA))
            .then(PrioridadeRegulacaoEnum.ALTA.ordinal)
            .`when`(regulacaoEvolucao.prioridade.eq(PrioridadeRegulacaoEnum.MUITO_ALTA))
            .then(PrioridadeRegulacaoEnum.MUITO_ALTA.ordinal)
            .otherwise(PrioridadeRegulacaoEnum.values().size)

        if (ordem == OrdemRegulacaoEnum.PRIORIDADE_CRESCENTE) {
            query.orderBy(casePrioridade.asc())
        } else {
            query.orderBy(casePrioridade.desc())
        }
        // Appended after the priority key, so it only breaks ties: same priority, then oldest
        // evolucao, then oldest request.
        query.orderBy(
            regulacaoEvolucao.dataEvolucao.asc(),
            dataSolicitacao.asc()
        )
    }
}
