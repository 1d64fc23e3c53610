/*
 * Builds one Querydsl JPA query over citizens linked to teams and returns it either as a sortable
 * page or as a full ordered list for a report. Both entry points go through buildQuery:
 * loadContext first resolves a QueryContext with the unit CNES and the team INEs, then query()
 * puts the statement together. That statement has the base table left-joined to the citizen fact
 * and the general conditions mart, an inner join to one theme mart chosen by tematica, a chain of
 * where clauses from local helpers and four injected filters, and a projection whose shape depends
 * on the theme and on IVCF. The companion object holds the single root path, the computed
 * expressions shared by filters, select and sorting, small null-to-value converters and the IVCF
 * subgroup table. The injected clock fixes "today" for the puerperium, gestational-age and
 * projection calculations.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.gov.bradebex.esus.model.res.enums.IvcfSubgrupoPerguntaEnum
import br.gov.bradebex.esus.model.res.prenatal.FonteIdadeGestacionalEnum
import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common.AcompanhamentoCidadaosVinculadosConverter
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common.FatoCidadaoPecVinculado
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.MICROAREA_NAO_INFORMADA_VALUES
import br.ufsc.bridge.pec.backend.module.acompanhamento.common.AcompanhamentoFaixaEtariaUtils
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeDto
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeIvcfDto
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeRiscoGestacionalEnum
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.CondicaoMaternalFiltroEnum
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.DesenvolvimentoInfantilConsolidadoReportDto
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.DiabetesConsolidadoReportDto
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.HipertensaoConsolidadoReportDto
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.PessoaIdosaConsolidadoReportDto
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.PreNatalPuerperioConsolidadoReportDto
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.SaudeBucalConsolidadoReportDto
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.SaudeMulherConsolidadoReportDto
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.VisitaDomiciliarConsolidadoReportDto
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.BolsaFamiliaVigencia
import br.ufsc.bridge.pec.backend.module.cidadao.model.BeneficiarioBolsaFamiliaDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.model.ConsultasDesenvolvimentoInfantilDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.model.SuplementacaoVitaminaADesenvolvimentoInfantilDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.model.VisitasDomiciliaresDesenvolvimentoInfantilDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.AtendimentosPreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.ExameRealizadoPreNatalConsolidadoStatusEnum
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.ExamesRealizadosPreNatalConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.MedicoesPreNatalConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.VisitasDomiciliaresPreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model.FaixaEtariaAcompanhamentoInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeGestacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeTematicaEnum
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.service.VinculacaoEquipesService
import br.ufsc.bridge.pec.backend.util.isNotDeepNull
import br.ufsc.bridge.pec.backend.util.isNotNullAndNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.KSelectExpression
import br.ufsc.bridge.pec.data.QueryTimeoutProperties
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.data.applyTimeout
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoCidadao
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.q4.QOdsCidadaosVinculados
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec.fatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QMartCondicoesSaude.martCondicoesSaude
import br.ufsc.bridge.pec.model.relatorio.q4.QMartDesenvInfantil.martDesenvInfantil
import br.ufsc.bridge.pec.model.relatorio.q4.QMartDiabetes.martDiabetes
import br.ufsc.bridge.pec.model.relatorio.q4.QMartGestantePuerpera.martGestantePuerpera
import br.ufsc.bridge.pec.model.relatorio.q4.QMartHipertensao.martHipertensao
import br.ufsc.bridge.pec.model.relatorio.q4.QMartIdoso.martIdoso
import br.ufsc.bridge.pec.model.relatorio.q4.QMartSaudeBucal.martSaudeBucal
import br.ufsc.bridge.pec.model.relatorio.q4.QMartSaudeMulher.martSaudeMulher
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.querydsl.selection.SelectionConverter

import com.querydsl.core.BooleanBuilder
import com.querydsl.core.Tuple
import com.querydsl.core.types.MappingProjection
import com.querydsl.core.types.Projections
import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.DatePath
import com.querydsl.core.types.dsl.NumberPath
import com.querydsl.core.types.dsl.StringExpression
import com.querydsl.jpa.impl.JPAQuery

import java.time.Clock
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Date

import kotlin.reflect.KProperty1

import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * Spring repository with no mutable state of its own: each call builds a fresh JPAQuery from the
 * injected collaborators and the shared companion paths, so concurrent calls do not interfere
 * through this class.
 */
@Repository
class AcompanhamentoCondicaoSaudePagingQuery(
    private val vinculacaoEquipesService: VinculacaoEquipesService,
    private val dao: DAO,
    private val acompanhamentoFaixaEtariaUtils: AcompanhamentoFaixaEtariaUtils,
    private val triaFilter: AcompanhamentoTriaFilter,
    private val problemaCondicaoFilter: AcompanhamentoProblemaCondicaoFilter,
    private val vacinaFilter: AcompanhamentoVacinaFilter,
    private val boaPraticaFilter: AcompanhamentoBoaPraticaFilter,
    private val timeoutProperties: QueryTimeoutProperties,
    private val clock: Clock,
) {

    /**
     * Paged entry point. The client's sort names "microarea", "cidadao" and "endereco" are mapped
     * to the same expressions the select binds, so sorting by address orders by CEP alone and not
     * by street or number.
     */
    fun getPage(
        filtro: AcompanhamentoCondicaoSaudeQueryInput,
        hasProfEquipe: Boolean,
        isCoordenador: Boolean,
    ): Page<AcompanhamentoCondicaoSaudeDto> {
        val query = buildQuery(filtro, hasProfEquipe, isCoordenador)
        // The sort mappings must be registered before fetchPage so that the page's sort parameters
        // can be translated into these expressions.
        return SpringQueryWrapper
            .wrap(query)
            .mapSort(SORT_MICROAREA, microareaExpr)
            .mapSort(SORT_CIDADAO, nomeCidadaoExpr)
            .mapSort(SORT_ENDERECO, cepExpr)
            .fetchPage(filtro.pageParams)
    }

    /**
     * Unpaged entry point for reports: it applies the same filters and select as getPage but loads
     * every matching row in one fetch, limited only by the filters and the query timeout set in
     * buildQuery.
     */
    fun getDadosRelatorio(
        filtro: AcompanhamentoCondicaoSaudeQueryInput,
        hasProfEquipe: Boolean,
        isCoordenador: Boolean,
    ): List<AcompanhamentoCondicaoSaudeDto> {
        val query = buildQuery(filtro, hasProfEquipe, isCoordenador)
        // The fixed report order is microarea, then name, then CEP; nullsLast puts citizens
        // without a microarea, name or CEP after the others instead of relying on the database's
        // default null ordering.
        query.orderBy(
            microareaExpr.asc().nullsLast(),
            nomeCidadaoExpr.asc().nullsLast(),
            cepExpr.asc().nullsLast(),
        )
        return query.fetch()
    }

    /**
     * Shared by both entry points, so the paged and report results always see the same context
     * lookups, filters and timeout.
     */
    private fun buildQuery(
        filtro: AcompanhamentoCondicaoSaudeQueryInput,
        hasProfEquipe: Boolean,
        isCoordenador: Boolean,
    ): JPAQuery<AcompanhamentoCondicaoSaudeDto> {
        val context = loadContext(filtro, hasProfEquipe, isCoordenador)
        // The timeout is applied after the full query is built, so it covers both the count and
        // the data queries that the paging path runs.
        return query(filtro, context)
            .also { it.applyTimeout(timeoutProperties.acompanhamentoSaudeOrDefault) }
    }

    /**
     * Resolves the database-dependent inputs once, before the query is assembled. The unit's CNES
     * is read only when a unit id is given. Team INEs are fetched only when a team id is given and
     * the caller is a coordinator or has a team professional; otherwise the list stays null.
     * Example: a team id with both flags false gives null INEs, and filtroVinculacaoCnesIne then
     * limits a non-coordinator to citizens with no INE.
     */
    private fun loadContext(
        filtro: AcompanhamentoCondicaoSaudeQueryInput,
        hasProfEquipe: Boolean,
        isCoordenador: Boolean,
    ): QueryContext {
        val cnesUbsEquipeResponsavel = filtro.unidadeResponsavelId.notNull { id -> dao.find(UnidadeSaude::class.java, id).cnes }
        val equipeResponsavelId = filtro.equipeResponsavelId
        val inesEquipesVinculadas =
            if (equipeResponsavelId != null && (isCoordenador || hasProfEquipe)) {
                // The service returns the INEs of the teams linked to this one plus the main
                // team's own INE; the id is converted to Long for that call.
                vinculacaoEquipesService.getInesEquipesVinculadasMaisIneEquipePrincipal(equipeResponsavelId.toLong())
            } else {
                null
            }
        return QueryContext(
            cnesUbsEquipeResponsavel = cnesUbsEquipeResponsavel,
            inesEquipesVinculadas = inesEquipesVinculadas,
            isCoordenador = isCoordenador,
        )
    }

    /**
     * Module-visible so that a caller holding a ready QueryContext can build the query without the
     * lookups in loadContext; it does not apply the timeout, which only buildQuery adds.
     */
    internal fun query(filtro: AcompanhamentoCondicaoSaudeQueryInput, context: QueryContext): JPAQuery<AcompanhamentoCondicaoSaudeDto> {
        // Both joins are left joins, so a linked citizen with no fact row or no general conditions
        // row still appears, with every mart column read as null.
        val query = dao
            .queryFactory()
            .from(acompanhamentoCidadaosVinculados)
            .leftJoin(fatoCidadaoPec)
            .on(FatoCidadaoPecVinculado.doCidadao(fatoCidadaoPec, acompanhamentoCidadaosVinculados.cidadaoId))
            .leftJoin(martCondicoesSaude)
            .on(martCondicoesSaude.coFatCidadaoPec.eq(fatoCidadaoPec.id))

        // The theme join is added before the filters and the select, because
        // filtroGestantePuerpera and the theme select blocks refer to the mart this join brings
        // into the FROM clause.
        joinTematica(query, filtro)
        filtrosCidadao(query, filtro, context)
        // Each injected filter gets the query and the anchor it correlates on, either the fact id
        // or the base root; what they add is defined in their own classes.
        problemaCondicaoFilter.apply(query, filtro, fatoCidadaoPec.id)
        triaFilter.apply(query, filtro, acompanhamentoCidadaosVinculados)
        vacinaFilter.apply(query, filtro, fatoCidadaoPec.id)
        boaPraticaFilter.apply(query, filtro, acompanhamentoCidadaosVinculados)
        // The local filters below each return without touching the query when their input is
        // absent, so calling all of them in sequence is harmless for a bare filter.
        filtroGestantePuerpera(query, filtro)
        filtroIvcf(query, filtro)
        filtroPeriodoUltimoAtendimento(query, filtro)
        filtroBolsaFamilia(query, filtro)

        // The select is built last and also depends on filtro, since the theme and the IVCF flag
        // decide which nested blocks are projected.
        return query.select(buildSelect(filtro))
    }

    /**
     * These are inner joins, unlike the left joins in query(): choosing a theme removes every
     * citizen who has no row in that theme's mart. A tematica outside the seven listed adds no
     * join, and buildSelect adds no theme block for it either, so the two when blocks must be kept
     * in step.
     */
    private fun joinTematica(query: JPAQuery<*>, filtro: AcompanhamentoCondicaoSaudeQueryInput) {
        when (filtro.tematica) {
            AcompanhamentoCondicaoSaudeTematicaEnum.HIPERTENSAO_ARTERIAL -> query
                .join(martHipertensao)
                .on(martHipertensao.coFatCidadaoPec.eq(fatoCidadaoPec.id))

            AcompanhamentoCondicaoSaudeTematicaEnum.DIABETES -> query
                .join(martDiabetes)
                .on(martDiabetes.coFatCidadaoPec.eq(fatoCidadaoPec.id))

            AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_BUCAL -> query
                .join(martSaudeBucal)
                .on(martSaudeBucal.coFatCidadaoPec.eq(fatoCidadaoPec.id))

            AcompanhamentoCondicaoSaudeTematicaEnum.DESENVOLVIMENTO_INFANTIL -> query
                .join(martDesenvInfantil)
                .on(martDesenvInfantil.coFatCidadaoPec.eq(fatoCidadaoPec.id))

            AcompanhamentoCondicaoSaudeTematicaEnum.PESSOA_IDOSA -> query
                .join(martIdoso)
                .on(martIdoso.coFatCidadaoPec.eq(fatoCidadaoPec.id))

            AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_MULHER -> query
                .join(martSaudeMulher)
                .on(martSaudeMulher.coFatCidadaoPec.eq(fatoCidadaoPec.id))

            AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA -> query
                .join(martGestantePuerpera)
                .on(martGestantePuerpera.coFatCidadaoPec.eq(fatoCidadaoPec.id))

            else -> Unit
        }
    }

    /**
     * IVCF data is projected when the theme is the older-person theme or when the input carries an
     * IVCF filter, even if the theme is something else.
     */
    private fun comIvcf(filtro: AcompanhamentoCondicaoSaudeQueryInput): Boolean = filtro.isTematicaPessoaIdosa || filtro.hasIvcf()

    /**
     * Applies the demographic filters and the team/unit scope. Each optional input adds its own
     * where clause, so all given inputs are combined with AND.
     */
    private fun filtrosCidadao(
        query: JPAQuery<*>,
        filtro: AcompanhamentoCondicaoSaudeQueryInput,
        context: QueryContext,
    ) {
        if (filtro.hasMicroareas()) {
            // Microarea values from the client are turned back into stored form; a null result
            // becomes an empty list so the IN is still built.
            val microareasConvertidas = AcompanhamentoCidadaosVinculadosConverter.undoConvertMicroareas(filtro.microareas) ?: emptyList()
            val microareaIn = microareaExpr.`in`(microareasConvertidas)
            val filtroMicroarea =
                if (microareasConvertidas.containsAll(MICROAREA_NAO_INFORMADA_VALUES.toList())) {
                    microareaIn.or(microareaExpr.isNull)
                } else {
                    microareaIn
                }
            query.where(filtroMicroarea)
        }

        // The stored race/colour name is compared for exact equality with the enum's description
        // in upper case, so a column value in any other case will not match.
        filtro.racaCor.notNull { racaCor ->
            query.where(acompanhamentoCidadaosVinculados.nomeRacaCorCidadao.eq(racaCor.descricao.uppercase()))
        }

        // Sex and gender identity accept several values each and match any of them through IN; the
        // block is skipped when no list is given.
        filtro.sexo.isNotNullAndNotEmpty { sexo ->
            query.where(acompanhamentoCidadaosVinculados.nomeSexoCidadao.`in`(sexo))
        }

        filtro.identidadeGenero.isNotNullAndNotEmpty { identidadeGenero ->
            query.where(acompanhamentoCidadaosVinculados.identidadeGeneroCidadao.`in`(identidadeGenero))
        }

        // Always added, even when every context field is empty; in that case the builder has no
        // value and Querydsl adds no condition.
        query.where(filtroVinculacaoCnesIne(context))

        val faixaEtaria = filtro.faixaEtaria
        // The age range is applied only when the input object exists and holds at least some
        // non-null content.
        if (faixaEtaria != null && faixaEtaria.isNotDeepNull()) {
            filtroFaixaEtaria(query, faixaEtaria)
        }
    }

    /**
     * Scopes the rows by unit and team. The CNES check and the team check are combined with AND.
     * Given INEs restrict to those teams; with no INEs, a non-coordinator sees only citizens
     * without an INE, while a coordinator gets no team restriction at all. Example: coordinator,
     * CNES present, INEs null gives only the CNES condition.
     */
    private fun filtroVinculacaoCnesIne(context: QueryContext): BooleanBuilder {
        val builder = BooleanBuilder()
        // The unit CNES, when known, restricts the result, whatever the team rule below.
        context.cnesUbsEquipeResponsavel.notNull { cnes ->
            builder.and(acompanhamentoCidadaosVinculados.cnesTbCidadaoVinculacaoEquipe.eq(cnes))
        }

        // isNullOrEmpty treats an empty INE list the same as null, so an empty list never produces
        // an IN over nothing.
        if (!context.inesEquipesVinculadas.isNullOrEmpty()) {
            builder.and(acompanhamentoCidadaosVinculados.nuIne.`in`(context.inesEquipesVinculadas))
        } else if (!context.isCoordenador) {
            builder.and(acompanhamentoCidadaosVinculados.nuIne.isNull)
        }

        return builder
    }

    /**
     * Turns the age range into birth-date bounds at start of day: the "fim" date is an exclusive
     * lower bound on birth date and the "inicio" date an inclusive upper bound. A birth date
     * exactly at midnight of the "fim" date is therefore excluded. Either bound may be missing,
     * which leaves that side open.
     */
    private fun filtroFaixaEtaria(query: JPAQuery<*>, faixaEtaria: FaixaEtariaAcompanhamentoInput) {
        val dataFim = acompanhamentoFaixaEtariaUtils.mountFaixaEtariaFim(faixaEtaria)?.atStartOfDay()
        val dataInicio = acompanhamentoFaixaEtariaUtils.mountFaixaEtariaInicio(faixaEtaria)?.atStartOfDay()

        dataFim.notNull { query.where(acompanhamentoCidadaosVinculados.dataNascimentoCidadao.gt(DateUtils.asDate(it))) }
        dataInicio.notNull { query.where(acompanhamentoCidadaosVinculados.dataNascimentoCidadao.loe(DateUtils.asDate(it))) }
    }

    private fun filtroGestantePuerpera(query: JPAQuery<*>, filtro: AcompanhamentoCondicaoSaudeQueryInput) {
        // Runs only for the pregnant/postpartum theme, which is the only case where joinTematica
        // joins martGestantePuerpera.
        if (!filtro.isTematicaGestantePurpera) return

        // Pregnant means no pregnancy outcome date is recorded. Postpartum means the puerperium
        // end date is today or later, with today from the injected clock at midnight, so an end
        // date equal to today still counts.
        val isGestante = martGestantePuerpera.dtDesfechoGestacao.isNull
        val isPuerpera = martGestantePuerpera.dtFimPuerperio.goe(DateUtils.asDate(LocalDate.now(clock)))

        // Missing gestacao input or condition defaults to TODAS, which still excludes rows that
        // have an outcome and a puerperium that ended before today.
        val condicaoMaternal = when (filtro.gestacao?.condicaoMaternal ?: CondicaoMaternalFiltroEnum.TODAS) {
            CondicaoMaternalFiltroEnum.GESTANTE -> isGestante
            CondicaoMaternalFiltroEnum.PUERPERA -> isPuerpera
            CondicaoMaternalFiltroEnum.TODAS -> isGestante.or(isPuerpera)
        }
        query.where(condicaoMaternal)

        filtro.gestacao?.riscoGestacional.notNull { riscoGestacional ->
            filtroRiscoGestacional(query, riscoGestacional)
        }

        // Each of these helpers returns without change when its own inputs are null, so a gestacao
        // object with only some fields set is fine.
        filtroPeriodoDum(query, filtro.gestacao?.periodoDum)
        filtroPeriodoDpp(query, filtro.gestacao?.periodoDpp)
        filtroIdadeGestacional(query, filtro.gestacao)
    }

    private fun filtroRiscoGestacional(query: JPAQuery<*>, riscoGestacional: AcompanhamentoCondicaoSaudeRiscoGestacionalEnum) {
        when (riscoGestacional) {
            AcompanhamentoCondicaoSaudeRiscoGestacionalEnum.HABITUAL ->
                query.where(martGestantePuerpera.stAltoRisco.coalesce(0).ne(1))

            AcompanhamentoCondicaoSaudeRiscoGestacionalEnum.ALTO ->
                query.where(martGestantePuerpera.stAltoRisco.eq(1))

            AcompanhamentoCondicaoSaudeRiscoGestacionalEnum.TODOS -> Unit
        }
    }

    /**
     * Filters on the last menstrual period date with inclusive bounds; each bound is applied on
     * its own, so a period with only a start date is open-ended.
     */
    private fun filtroPeriodoDum(query: JPAQuery<*>, periodo: Period?) {
        periodo?.startDate.notNull { startDate ->
            query.where(martGestantePuerpera.dtUltimaDum.goe(DateUtils.asDate(startDate)))
        }

        periodo?.endDate.notNull { endDate ->
            query.where(martGestantePuerpera.dtUltimaDum.loe(DateUtils.asDate(endDate)))
        }
    }

    /**
     * The expected delivery date compared depends on the pregnancy's current gestational-age
     * source: the chronological date for DUM and the ultrasound date for US. Rows whose source is
     * neither value match no branch and drop out whenever any bound is given. Bounds are inclusive
     * and each one is added to both branches.
     */
    private fun filtroPeriodoDpp(query: JPAQuery<*>, periodo: Period?) {
        val startDate = periodo?.startDate
        val endDate = periodo?.endDate
        if (startDate == null && endDate == null) return

        // Each builder is seeded with its source condition, so the date bounds added below only
        // apply within that source's branch.
        val filtroFonteDum = BooleanBuilder(fonteVigenteEq(FonteIdadeGestacionalEnum.DUM))
        val filtroFonteEco = BooleanBuilder(fonteVigenteEq(FonteIdadeGestacionalEnum.US))

        startDate.notNull { minDate ->
            filtroFonteDum.and(martGestantePuerpera.dtDppCronologica.goe(DateUtils.asDate(minDate)))
            filtroFonteEco.and(martGestantePuerpera.dtDppEcografica.goe(DateUtils.asDate(minDate)))
        }

        endDate.notNull { maxDate ->
            filtroFonteDum.and(martGestantePuerpera.dtDppCronologica.loe(DateUtils.asDate(maxDate)))
            filtroFonteEco.and(martGestantePuerpera.dtDppEcografica.loe(DateUtils.asDate(maxDate)))
        }

        // The two source branches are joined with OR and then added to the query as one AND
        // condition.
        query.where(filtroFonteDum.or(filtroFonteEco))
    }

    /**
     * Turns a week range into a window of gestation start dates for ongoing pregnancies and a day
     * range for ended ones. Example: today T, min 10, max 12 gives start dates from T−12 weeks−6
     * days to T−10 weeks, so ages 10w0d through 12w6d match; ended pregnancies match outcome ages
     * from 70 to 90 days. The max week is inclusive of its whole week.
     */
    private fun filtroIdadeGestacional(query: JPAQuery<*>, gestacao: AcompanhamentoCondicaoSaudeGestacaoInput?) {
        val minSemanas = gestacao?.idadeGestacionalMinEmSemanas
        val maxSemanas = gestacao?.idadeGestacionalMaxEmSemanas
        if (minSemanas == null && maxSemanas == null) return

        val hoje = LocalDate.now(clock)
        // The oldest allowed start date comes from the maximum weeks plus six extra days; with
        // only a minimum given it stays null.
        val inicioMaisAntigo = maxSemanas.notNull { DateUtils.asDate(hoje.minusWeeks(it.toLong()).minusDays(6)) }
        val inicioMaisRecente = minSemanas.notNull { DateUtils.asDate(hoje.minusWeeks(it.toLong())) }

        // Ongoing means no outcome date; the start date checked is the DUM date or the ultrasound
        // start date, chosen by the current source, as in filtroPeriodoDpp.
        val emAndamento = martGestantePuerpera.dtDesfechoGestacao.isNull.and(
            fonteVigenteEq(FonteIdadeGestacionalEnum.DUM)
                .and(martGestantePuerpera.dtUltimaDum.between(inicioMaisAntigo, inicioMaisRecente))
                .or(
                    fonteVigenteEq(FonteIdadeGestacionalEnum.US)
                        .and(martGestantePuerpera.dtInicioGestacaoEco.between(inicioMaisAntigo, inicioMaisRecente)),
                ),
        )

        // For ended pregnancies the stored gestational age at outcome is in days: min weeks times
        // 7, and max weeks times 7 plus 6, matching the ongoing window above.
        val noDesfecho = martGestantePuerpera.nuIdadeGestacionalDesfecho.between(
            minSemanas.notNull { it * 7 },
            maxSemanas.notNull { (it * 7) + 6 },
        )

        // A row passes if it fits either as an ongoing pregnancy or through its age at outcome.
        query.where(emAndamento.or(noDesfecho))
    }

    /**
     * The stored source is compared with the enum constant's name, so the column must hold exactly
     * those names for the DUM and US branches to match.
     */
    private fun fonteVigenteEq(fonte: FonteIdadeGestacionalEnum): BooleanExpression = martGestantePuerpera.tpFonteIdadeGestacional.eq(fonte.name)

    /**
     * Builds every IVCF condition into one builder and adds it as a single where clause. The
     * conditions read martIdoso, and the input must pass hasIvcf and carry a non-null ivcf object
     * before anything is added.
     */
    private fun filtroIvcf(query: JPAQuery<*>, filtro: AcompanhamentoCondicaoSaudeQueryInput) {
        if (!filtro.hasIvcf()) return

        val filtroIvcf = filtro.ivcf ?: return
        val whereBuilder = BooleanBuilder()

        // With the "only without IVCF" option a null flag counts as 0, so citizens with no IVCF
        // row data match; otherwise only rows whose flag is exactly 1 match.
        if (filtroIvcf.exibirApenasCidadaosIdososSemIvcf == true) {
            whereBuilder.and(martIdoso.stIvcf.coalesce(0).ne(1))
        } else {
            whereBuilder.and(martIdoso.stIvcf.eq(1))
        }

        // Each chosen subgroup adds its own "flag = 1" condition with AND, so a row must have
        // every chosen subgroup marked; enum values not in IVCF_SUBGRUPOS are skipped.
        filtroIvcf.subgrupo?.mapNotNull { IVCF_SUBGRUPOS[it]?.filtro }?.forEach(whereBuilder::and)

        // Risk ranges are combined with OR inside their own builder, then that group is ANDed in.
        // Example: ranges [a, b] and [c, d] keep results in either range, with inclusive ends.
        filtroIvcf.riscoVulnerabilidade.notNull { riscos ->
            val riscoFilter = BooleanBuilder()
            riscos.forEach { risco -> riscoFilter.or(martIdoso.nuIvcfResultado.between(risco.min, risco.max)) }
            whereBuilder.and(riscoFilter)
        }

        // The minimum and maximum scores are inclusive and apply on top of any risk ranges.
        filtroIvcf.pontuacaoMin.notNull { min ->
            whereBuilder.and(martIdoso.nuIvcfResultado.goe(min))
        }

        filtroIvcf.pontuacaoMax.notNull { max ->
            whereBuilder.and(martIdoso.nuIvcfResultado.loe(max))
        }

        query.where(whereBuilder)
    }

    /**
     * Filters on the last care date in the general conditions mart with inclusive bounds; citizens
     * without a mart row have a null date and drop out whenever any bound is given.
     */
    private fun filtroPeriodoUltimoAtendimento(query: JPAQuery<*>, filtro: AcompanhamentoCondicaoSaudeQueryInput) {
        filtro.periodoUltimoAtendimento.notNull { periodo ->
            periodo.startDate.notNull { startDate ->
                query.where(martCondicoesSaude.dtUltimoAtendimento.goe(DateUtils.asDate(startDate)))
            }
            periodo.endDate.notNull { endDate ->
                query.where(martCondicoesSaude.dtUltimoAtendimento.loe(DateUtils.asDate(endDate)))
            }
        }
    }

    /**
     * True keeps rows with a benefit validity value; false keeps rows without one, which also
     * includes citizens with no general conditions row because of the left join.
     */
    private fun filtroBolsaFamilia(query: JPAQuery<*>, filtro: AcompanhamentoCondicaoSaudeQueryInput) {
        filtro.beneficiarioBolsaFamilia.notNull { beneficiario ->
            val vigencia = martCondicoesSaude.dsVigenciaBolsaFamilia
            query.where(if (beneficiario) vigencia.isNotNull else vigencia.isNull)
        }
    }

    /**
     * Maps query columns to AcompanhamentoCondicaoSaudeDto. The pattern used throughout is that
     * cbind returns a handle for the bound column and convert attaches a function that turns the
     * raw value into the DTO's type, mostly Date to LocalDate or a nullable Int to a default.
     */
    private fun buildSelect(filtro: AcompanhamentoCondicaoSaudeQueryInput): KSelectExpression<AcompanhamentoCondicaoSaudeDto> {
        val builder = SelectBuilder(AcompanhamentoCondicaoSaudeDto::class)

        // Core da linha.
        builder.bind(acompanhamentoCidadaosVinculados.cidadaoId, AcompanhamentoCondicaoSaudeDto::cidadaoId)
        builder.bind(acompanhamentoCidadaosVinculados.nomeEquipe, AcompanhamentoCondicaoSaudeDto::nomeEquipe)
        builder.bind(acompanhamentoCidadaosVinculados.ineEquipe, AcompanhamentoCondicaoSaudeDto::ineEquipe)
        builder.bind(nomeCidadaoExpr, AcompanhamentoCondicaoSaudeDto::nomeCidadao)
        builder.bind(acompanhamentoCidadaosVinculados.nomeSocialCidadao, AcompanhamentoCondicaoSaudeDto::nomeSocialCidadao)

        val dataNascimentoCidadaoExpr = builder.cbind(acompanhamentoCidadaosVinculados.dataNascimentoCidadao, AcompanhamentoCondicaoSaudeDto::dataNascimentoCidadao)
        // Birth date is read as java.util.Date and handed to the DTO as a LocalDate.
        builder.convert(dataNascimentoCidadaoExpr) { DateUtils.asLocalDate(it) }

        builder.bind(acompanhamentoCidadaosVinculados.nomeSexoCidadao, AcompanhamentoCondicaoSaudeDto::nomeSexoCidadao)
        builder.bind(acompanhamentoCidadaosVinculados.identidadeGeneroCidadao, AcompanhamentoCondicaoSaudeDto::identidadeGeneroCidadao)
        builder.bind(acompanhamentoCidadaosVinculados.nomeRacaCorCidadao, AcompanhamentoCondicaoSaudeDto::nomeRacaCorCidadao)
        builder.bind(acompanhamentoCidadaosVinculados.cnsCidadao, AcompanhamentoCondicaoSaudeDto::cnsCidadao)
        builder.bind(acompanhamentoCidadaosVinculados.cpfCidadao, AcompanhamentoCondicaoSaudeDto::cpfCidadao)
        builder.bind(acompanhamentoCidadaosVinculados.telefoneResidencial, AcompanhamentoCondicaoSaudeDto::telefoneResidencial)
        builder.bind(acompanhamentoCidadaosVinculados.telefoneCelular, AcompanhamentoCondicaoSaudeDto::telefoneCelular)
        builder.bind(acompanhamentoCidadaosVinculados.telefoneContato, AcompanhamentoCondicaoSaudeDto::telefoneContato)
        // Microarea, name and (inside the address) CEP use the same companion expressions as
        // sorting, so the displayed values and the sort order agree.
        builder.bind(microareaExpr, AcompanhamentoCondicaoSaudeDto::microarea)
        builder.nestedBind(enderecoSelect(), AcompanhamentoCondicaoSaudeDto::endereco)

        // Condições de saúde.
        val ultAtendMedicoExpr = builder.cbind(martCondicoesSaude.dtUltimoAtendMedico, AcompanhamentoCondicaoSaudeDto::dataUltimoAtendimentoMedico)
        builder.convert(ultAtendMedicoExpr) { DateUtils.asLocalDate(it) }
        val ultAtendEnfExpr = builder.cbind(martCondicoesSaude.dtUltimoAtendEnfermagem, AcompanhamentoCondicaoSaudeDto::dataUltimoAtendimentoEnfermagem)
        builder.convert(ultAtendEnfExpr) { DateUtils.asLocalDate(it) }
        val ultAtendOdontoExpr = builder.cbind(martCondicoesSaude.dtUltimoAtendOdonto, AcompanhamentoCondicaoSaudeDto::dataUltimoAtendimentoOdontologico)
        builder.convert(ultAtendOdontoExpr) { DateUtils.asLocalDate(it) }
        val ultVisitaExpr = builder.cbind(martCondicoesSaude.dtUltimaVisita, AcompanhamentoCondicaoSaudeDto::dataUltimaVisita)
        builder.convert(ultVisitaExpr) { DateUtils.asLocalDate(it) }

        builder.bind(martCondicoesSaude.nuUltimoPeso, AcompanhamentoCondicaoSaudeDto::ultimoPeso)
        builder.bind(martCondicoesSaude.nuUltimaAltura, AcompanhamentoCondicaoSaudeDto::ultimaAltura)
        val dtUltMedicaoPesoExpr = builder.cbind(martCondicoesSaude.dtUltimaMedicaoPeso, AcompanhamentoCondicaoSaudeDto::dataUltimaMedicaoPeso)
        builder.convert(dtUltMedicaoPesoExpr) { DateUtils.asLocalDate(it) }
        val dtUltMedicaoAlturaExpr = builder.cbind(martCondicoesSaude.dtUltimaMedicaoAltura, AcompanhamentoCondicaoSaudeDto::dataUltimaMedicaoAltura)
        builder.convert(dtUltMedicaoAlturaExpr) { DateUtils.asLocalDate(it) }
        builder.bind(martCondicoesSaude.nuUltimaPressaoArterial, AcompanhamentoCondicaoSaudeDto::ultimaPressaoArterial)
        val dtUltMedicaoPaExpr = builder.cbind(martCondicoesSaude.dtUltimaMedicaoPa, AcompanhamentoCondicaoSaudeDto::dataUltimaMedicaoPressaoArterial)
        builder.convert(dtUltMedicaoPaExpr) { DateUtils.asLocalDate(it) }

        // Bolsa Família.
        builder.nestedBind(bolsaFamiliaSelect(), AcompanhamentoCondicaoSaudeDto::beneficiarioBolsaFamilia)

        // Ivcf, se aplicável.
        if (comIvcf(filtro)) {
            builder.nestedBind(ivcfSelect(), AcompanhamentoCondicaoSaudeDto::ivcf)
        }

        // Tema.
        when (filtro.tematica) {
            AcompanhamentoCondicaoSaudeTematicaEnum.HIPERTENSAO_ARTERIAL -> builder.nestedBind(hipertensaoSelect(), AcompanhamentoCondicaoSaudeDto::hipertensao)
            AcompanhamentoCondicaoSaudeTematicaEnum.DIABETES -> builder.nestedBind(diabetesSelect(), AcompanhamentoCondicaoSaudeDto::diabetes)
            AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_BUCAL -> builder.nestedBind(saudeBucalSelect(), AcompanhamentoCondicaoSaudeDto::saudeBucal)
            AcompanhamentoCondicaoSaudeTematicaEnum.DESENVOLVIMENTO_INFANTIL -> builder.nestedBind(desenvolvimentoInfantilSelect(), AcompanhamentoCondicaoSaudeDto::desenvolvimentoInfantil)
            AcompanhamentoCondicaoSaudeTematicaEnum.PESSOA_IDOSA -> builder.nestedBind(pessoaIdosaSelect(), AcompanhamentoCondicaoSaudeDto::pessoaIdosa)
            AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_MULHER -> builder.nestedBind(saudeMulherSelect(), AcompanhamentoCondicaoSaudeDto::saudeMulher)
            AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA -> builder.nestedBind(gestantePuerperaSelect(), AcompanhamentoCondicaoSaudeDto::preNatalPuerperio)
            else -> Unit
        }

        return builder.build()
    }

    /**
     * A bean projection sets EnderecoCidadao properties by alias, so each alias must match a
     * property name; for example the municipality expression fills nomeMunicipio and the UF fills
     * siglaUF.
     */
    private fun enderecoSelect(): KSelectExpression<EnderecoCidadao> =
        KSelectExpression(
            Projections.bean(
                EnderecoCidadao::class.java,
                tipoLogradouroExpr.`as`("nomeTipoLogradouro"),
                logradouroExpr.`as`("logradouro"),
                numeroExpr.`as`("numero"),
                complementoExpr.`as`("complemento"),
                bairroExpr.`as`("bairro"),
                municipioExpr.`as`("nomeMunicipio"),
                ufExpr.`as`("siglaUF"),
                cepExpr.`as`("cep"),
            ),
        )

    /**
     * Projects the IVCF score, its date and all thirteen subgroup flags, whatever subgroups were
     * chosen in the filter. Each flag becomes true for any non-zero value and false for 0 or null.
     */
    private fun ivcfSelect(): KSelectExpression<AcompanhamentoCondicaoSaudeIvcfDto> {
        val builder = SelectBuilder(AcompanhamentoCondicaoSaudeIvcfDto::class)
        builder.bind(martIdoso.nuIvcfResultado, AcompanhamentoCondicaoSaudeIvcfDto::resultado)
        val dtIvcfResultadoExpr = builder.cbind(martIdoso.dtIvcfResultado, AcompanhamentoCondicaoSaudeIvcfDto::dataResultado)
        builder.convert(dtIvcfResultadoExpr) { DateUtils.asLocalDate(it) }
        // The same table that drives the subgroup filter drives these bindings, so each subgroup's
        // filter column and its projected column cannot drift apart.
        IVCF_SUBGRUPOS.values.forEach { binding ->
            builder.convert(builder.cbind(binding.selectPath, binding.property), intToBoolean)
        }
        return builder.build()
    }

    /**
     * The hypertension block reuses visitaSelect for home visits; the active-problem flag becomes
     * a boolean, and the measurement and appointment counts become Long, with null read as 0.
     */
    private fun hipertensaoSelect(): KSelectExpression<HipertensaoConsolidadoReportDto> {
        val builder = SelectBuilder(HipertensaoConsolidadoReportDto::class)

        builder.nestedBind(
            visitaSelect(
                ultimaVisita = martHipertensao.dtUltimaVisitaDomHipert,
                penultimaVisita = martHipertensao.dtPenultimaVisitaDomHipert,
                nuVisitas = martHipertensao.nuVisitasDomHipert36Meses,
            ),
            HipertensaoConsolidadoReportDto::visitaDomiciliar,
        )
        val stProblemaAtivoExpr = builder.cbind(martHipertensao.stProblemaAtivo, HipertensaoConsolidadoReportDto::problemaAtivo)
        builder.convert(stProblemaAtivoExpr, intToBoolean)
        val dtUltimaConsultaHipertensaoExpr = builder.cbind(martHipertensao.dtUltimaConsultaHipertensao, HipertensaoConsolidadoReportDto::dataUltimaConsulta)
        builder.convert(dtUltimaConsultaHipertensaoExpr) { DateUtils.asLocalDate(it) }
        val nuMedicoesPa36MesesExpr = builder.cbind(martHipertensao.nuMedicoesPa36Meses, HipertensaoConsolidadoReportDto::medicoesPressaoArterial)
        builder.convert(nuMedicoesPa36MesesExpr, toLongOrZero)
        val nuConsultasHipert36MesesExpr = builder.cbind(martHipertensao.nuConsultasHipert36Meses, HipertensaoConsolidadoReportDto::consultas)
        builder.convert(nuConsultasHipert36MesesExpr, toLongOrZero)

        return builder.build()
    }

    /**
     * Besides visits and dates, the glycated hemoglobin value is passed to the DTO as text through
     * toString, and a null value stays null.
     */
    private fun diabetesSelect(): KSelectExpression<DiabetesConsolidadoReportDto> {
        val builder = SelectBuilder(DiabetesConsolidadoReportDto::class)

        builder.nestedBind(
            visitaSelect(
                ultimaVisita = martDiabetes.dtUltimaVisitaDomDiabetes,
                penultimaVisita = martDiabetes.dtPenultimaVisitaDomDiabts,
                nuVisitas = martDiabetes.nuVisitasDomDiabetes36Mss,
            ),
            DiabetesConsolidadoReportDto::visitaDomiciliar,
        )
        val vlHemoglobinaGlicadaExpr = builder.cbind(martDiabetes.vlHemoglobinaGlicada, DiabetesConsolidadoReportDto::hemoglobinaGlicada)
        builder.convert(vlHemoglobinaGlicadaExpr) { it?.toString() }
        val dtExameHemoglobinaGlicadaExpr = builder.cbind(martDiabetes.dtExameHemoglobinaGlicada, DiabetesConsolidadoReportDto::dataExameHemoglobinaGlicada)
        builder.convert(dtExameHemoglobinaGlicadaExpr) { DateUtils.asLocalDate(it) }
        val dtSolicitacaoHemoglobinaGlicadaExpr = builder.cbind(martDiabetes.dtSolicitacaoHemoglobinaGlicada, DiabetesConsolidadoReportDto::dataSolicitacaoHemoglobinaGlicada)
        builder.convert(dtSolicitacaoHemoglobinaGlicadaExpr) { DateUtils.asLocalDate(it) }
        val dtAvaliacaoPesExpr = builder.cbind(martDiabetes.dtAvaliacaoPes, DiabetesConsolidadoReportDto::dataAvaliacaoPes)
        builder.convert(dtAvaliacaoPesExpr) { DateUtils.asLocalDate(it) }
        val stProblemaAtivoExpr = builder.cbind(martDiabetes.stProblemaAtivo, DiabetesConsolidadoReportDto::problemaAtivo)
        builder.convert(stProblemaAtivoExpr, intToBoolean)
        val dtUltimaConsultaDiabetesExpr = builder.cbind(martDiabetes.dtUltimaConsultaDiabetes, DiabetesConsolidadoReportDto::dataUltimaConsulta)
        builder.convert(dtUltimaConsultaDiabetesExpr) { DateUtils.asLocalDate(it) }
        val nuConsultasDiabetes36MesesExpr = builder.cbind(martDiabetes.nuConsultasDiabetes36Meses, DiabetesConsolidadoReportDto::consultas)
        builder.convert(nuConsultasDiabetes36MesesExpr, toLongOrZero)

        return builder.build()
    }

    /**
     * The oral health block binds the citizen id again inside the nested DTO; its counts become
     * Long with null read as 0, and its dates become LocalDate.
     */
    private fun saudeBucalSelect(): KSelectExpression<SaudeBucalConsolidadoReportDto> {
        val builder = SelectBuilder(SaudeBucalConsolidadoReportDto::class)

        builder.bind(acompanhamentoCidadaosVinculados.cidadaoId, SaudeBucalConsolidadoReportDto::cidadaoId)
        val dtPrimeiraConsultaExpr = builder.cbind(martSaudeBucal.dtPrimeiraConsulta, SaudeBucalConsolidadoReportDto::dataPrimeiraConsulta)
        builder.convert(dtPrimeiraConsultaExpr) { DateUtils.asLocalDate(it) }
        val dtTratamentoConcluidoExpr = builder.cbind(martSaudeBucal.dtTratamentoConcluido, SaudeBucalConsolidadoReportDto::dataTratamentoConcluido)
        builder.convert(dtTratamentoConcluidoExpr) { DateUtils.asLocalDate(it) }
        val dtEscovacaoSupervisionadaAcExpr = builder.cbind(martSaudeBucal.dtEscovacaoSupervisionadaAc, SaudeBucalConsolidadoReportDto::dataEscovacaoSupervisionada)
        builder.convert(dtEscovacaoSupervisionadaAcExpr) { DateUtils.asLocalDate(it) }
        val dtUltTratRestAtraumaticoExpr = builder.cbind(martSaudeBucal.dtUltTratRestAtraumatico, SaudeBucalConsolidadoReportDto::dataUltimoTratamentoRestauradorAtraumatico)
        builder.convert(dtUltTratRestAtraumaticoExpr) { DateUtils.asLocalDate(it) }
        val nuProcedimentosPreventivosExpr = builder.cbind(martSaudeBucal.nuProcedimentosPreventivos, SaudeBucalConsolidadoReportDto::procedimentosPreventivos)
        builder.convert(nuProcedimentosPreventivosExpr, toLongOrZero)
        val nuExodontiasDentesExpr = builder.cbind(martSaudeBucal.nuExodontiasDentes, SaudeBucalConsolidadoReportDto::exodontias)
        builder.convert(nuExodontiasDentesExpr, toLongOrZero)

        return builder.build()
    }

    /**
     * Groups three nested child-development parts, all read from martDesenvInfantil, plus the
     * weight/height measurement count.
     */
    private fun desenvolvimentoInfantilSelect(): KSelectExpression<DesenvolvimentoInfantilConsolidadoReportDto> {
        val builder = SelectBuilder(DesenvolvimentoInfantilConsolidadoReportDto::class)

        val nuMedicoesPesoAltura24mExpr = builder.cbind(martDesenvInfantil.nuMedicoesPesoAltura24m, DesenvolvimentoInfantilConsolidadoReportDto::medicoesPesoAltura)
        builder.convert(nuMedicoesPesoAltura24mExpr, toLongOrZero)
        builder.nestedBind(visitasDomInfantilSelect(), DesenvolvimentoInfantilConsolidadoReportDto::visitasDomiciliares)
        builder.nestedBind(consultasInfantilSelect(), DesenvolvimentoInfantilConsolidadoReportDto::consultas)
        builder.nestedBind(suplementacaoVitaminaASelect(), DesenvolvimentoInfantilConsolidadoReportDto::suplementacaoVitaminaA)

        return builder.build()
    }

    private fun visitasDomInfantilSelect(): KSelectExpression<VisitasDomiciliaresDesenvolvimentoInfantilDto> {
        val builder = SelectBuilder(VisitasDomiciliaresDesenvolvimentoInfantilDto::class)

        val dtPrimeiraVisitaExpr = builder.cbind(martDesenvInfantil.dtPrimeiraVisita, VisitasDomiciliaresDesenvolvimentoInfantilDto::dataPrimeiraVisita)
        builder.convert(dtPrimeiraVisitaExpr) { DateUtils.asLocalDate(it) }
        val dtSegundaVisitaExpr = builder.cbind(martDesenvInfantil.dtSegundaVisita, VisitasDomiciliaresDesenvolvimentoInfantilDto::dataSegundaVisita)
        builder.convert(dtSegundaVisitaExpr) { DateUtils.asLocalDate(it) }
        val nuVisitasDom24mExpr = builder.cbind(martDesenvInfantil.nuVisitasDom24m, VisitasDomiciliaresDesenvolvimentoInfantilDto::numeroVisitas)
        // Visit counts use zeroIfNull and stay Int, while most other counts here go through
        // toLongOrZero; the converter has to match the DTO field's type.
        builder.convert(nuVisitasDom24mExpr, zeroIfNull)

        return builder.build()
    }

    /**
     * Appointment count up to 24 months, with null read as 0, and the date of the first
     * appointment.
     */
    private fun consultasInfantilSelect(): KSelectExpression<ConsultasDesenvolvimentoInfantilDto> {
        val builder = SelectBuilder(ConsultasDesenvolvimentoInfantilDto::class)

        val nuConsultasAte24mExpr = builder.cbind(martDesenvInfantil.nuConsultasAte24m, ConsultasDesenvolvimentoInfantilDto::numeroConsultas)
        builder.convert(nuConsultasAte24mExpr, toLongOrZero)
        val dtPrimeiraConsultaExpr = builder.cbind(martDesenvInfantil.dtPrimeiraConsulta, ConsultasDesenvolvimentoInfantilDto::dataPrimeiraConsulta)
        builder.convert(dtPrimeiraConsultaExpr) { DateUtils.asLocalDate(it) }

        return builder.build()
    }

    /**
     * Last vitamin A supplementation date and dose counts per age band, with null counts read as
     * 0.
     */
    private fun suplementacaoVitaminaASelect(): KSelectExpression<SuplementacaoVitaminaADesenvolvimentoInfantilDto> {
        val builder = SelectBuilder(SuplementacaoVitaminaADesenvolvimentoInfantilDto::class)

        val dtUltimaSuplementacaoVitAExpr = builder.cbind(martDesenvInfantil.dtUltimaSuplementacaoVitA, SuplementacaoVitaminaADesenvolvimentoInfantilDto::dataUltimaSuplementacao)
        builder.convert(dtUltimaSuplementacaoVitAExpr) { DateUtils.asLocalDate(it) }
        val nuDosesVitA6a11mExpr = builder.cbind(martDesenvInfantil.nuDosesVitA6a11m, SuplementacaoVitaminaADesenvolvimentoInfantilDto::doses6a11Meses)
        builder.convert(nuDosesVitA6a11mExpr, toLongOrZero)
        val nuDosesVitA12a23mExpr = builder.cbind(martDesenvInfantil.nuDosesVitA12a23m, SuplementacaoVitaminaADesenvolvimentoInfantilDto::doses12a23Meses)
        builder.convert(nuDosesVitA12a23mExpr, toLongOrZero)
        val nuDosesVitA24a59mExpr = builder.cbind(martDesenvInfantil.nuDosesVitA24a59m, SuplementacaoVitaminaADesenvolvimentoInfantilDto::doses24a59Meses)
        builder.convert(nuDosesVitA24a59mExpr, toLongOrZero)

        return builder.build()
    }

    /**
     * The older-person block has only home visits and the 12-month weight/height count; IVCF data
     * comes from ivcfSelect instead.
     */
    private fun pessoaIdosaSelect(): KSelectExpression<PessoaIdosaConsolidadoReportDto> {
        val builder = SelectBuilder(PessoaIdosaConsolidadoReportDto::class)

        builder.nestedBind(
            visitaSelect(
                ultimaVisita = martIdoso.dtUltimaVisitaDomIdoso,
                penultimaVisita = martIdoso.dtPenultimaVisitaDomIdoso,
                nuVisitas = martIdoso.nuVisitasDomIdoso36Meses,
            ),
            PessoaIdosaConsolidadoReportDto::visitaDomiciliar,
        )
        val nuMedicoesPesoAltura12mExpr = builder.cbind(martIdoso.nuMedicoesPesoAltura12m, PessoaIdosaConsolidadoReportDto::medicoesPesoAltura)
        builder.convert(nuMedicoesPesoAltura12mExpr, toLongOrZero)

        return builder.build()
    }

    /**
     * Women's health dates become LocalDate, and the two procedure descriptions are passed through
     * unchanged.
     */
    private fun saudeMulherSelect(): KSelectExpression<SaudeMulherConsolidadoReportDto> {
        val builder = SelectBuilder(SaudeMulherConsolidadoReportDto::class)

        builder.bind(acompanhamentoCidadaosVinculados.cidadaoId, SaudeMulherConsolidadoReportDto::cidadaoId)
        val dtUltimaConsultaExpr = builder.cbind(martSaudeMulher.dtUltimaConsulta, SaudeMulherConsolidadoReportDto::dataUltimaConsulta)
        builder.convert(dtUltimaConsultaExpr) { DateUtils.asLocalDate(it) }
        val dtHivExpr = builder.cbind(martSaudeMulher.dtHiv, SaudeMulherConsolidadoReportDto::dataHiv)
        builder.convert(dtHivExpr) { DateUtils.asLocalDate(it) }
        val dtSifilisExpr = builder.cbind(martSaudeMulher.dtSifilis, SaudeMulherConsolidadoReportDto::dataSifilis)
        builder.convert(dtSifilisExpr) { DateUtils.asLocalDate(it) }
        val dtHepatiteBExpr = builder.cbind(martSaudeMulher.dtHepatiteB, SaudeMulherConsolidadoReportDto::dataHepatiteB)
        builder.convert(dtHepatiteBExpr) { DateUtils.asLocalDate(it) }
        val dtHepatiteCExpr = builder.cbind(martSaudeMulher.dtHepatiteC, SaudeMulherConsolidadoReportDto::dataHepatiteC)
        builder.convert(dtHepatiteCExpr) { DateUtils.asLocalDate(it) }
        val dtUltSolicCaColoUtExpr = builder.cbind(martSaudeMulher.dtUltSolicCaColoUt, SaudeMulherConsolidadoReportDto::dataUltimaSolicitacaoColoUtero)
        builder.convert(dtUltSolicCaColoUtExpr) { DateUtils.asLocalDate(it) }
        builder.bind(martSaudeMulher.dsProcSolicColoUt, SaudeMulherConsolidadoReportDto::procedimentoSolicitacaoColoUtero)
        val dtUltAvalCaColoUtExpr = builder.cbind(martSaudeMulher.dtUltAvalCaColoUt, SaudeMulherConsolidadoReportDto::dataUltimaAvaliacaoColoUtero)
        builder.convert(dtUltAvalCaColoUtExpr) { DateUtils.asLocalDate(it) }
        builder.bind(martSaudeMulher.dsProcAvalColoUt, SaudeMulherConsolidadoReportDto::procedimentoAvaliacaoColoUtero)
        val dtUltSolicCaMamaExpr = builder.cbind(martSaudeMulher.dtUltSolicCaMama, SaudeMulherConsolidadoReportDto::dataUltimaSolicitacaoMama)
        builder.convert(dtUltSolicCaMamaExpr) { DateUtils.asLocalDate(it) }
        val dtUltAvalCaMamaExpr = builder.cbind(martSaudeMulher.dtUltAvalCaMama, SaudeMulherConsolidadoReportDto::dataUltimaAvaliacaoMama)
        builder.convert(dtUltAvalCaMamaExpr) { DateUtils.asLocalDate(it) }

        return builder.build()
    }

    /**
     * The same validity column is bound twice: once as a boolean that is true when the value is
     * non-null, and once parsed with BolsaFamiliaVigencia and formatted back to text, with null
     * staying null.
     */
    private fun bolsaFamiliaSelect(): KSelectExpression<BeneficiarioBolsaFamiliaDto> {
        val builder = SelectBuilder(BeneficiarioBolsaFamiliaDto::class)

        builder.bind(acompanhamentoCidadaosVinculados.cidadaoId, BeneficiarioBolsaFamiliaDto::cidadaoId)
        val beneficiarioExpr = builder.cbind(martCondicoesSaude.dsVigenciaBolsaFamilia, BeneficiarioBolsaFamiliaDto::beneficiario)
        builder.convert(beneficiarioExpr) { it != null }
        val vigenciaExpr = builder.cbind(martCondicoesSaude.dsVigenciaBolsaFamilia, BeneficiarioBolsaFamiliaDto::vigencia)
        builder.convert(vigenciaExpr) { vigencia -> vigencia.notNull { BolsaFamiliaVigencia.fromDatabasePattern(it).toSSYYYY() } }

        return builder.build()
    }

    /**
     * A MappingProjection is used here instead of SelectBuilder because the DTO needs values
     * derived from several columns at once and from the clock.
     */
    private fun gestantePuerperaSelect(): KSelectExpression<PreNatalPuerperioConsolidadoReportDto> =
        KSelectExpression(GestantePuerperaProjection(clock))

    /**
     * Shared home-visit block for the hypertension, diabetes and older-person themes; the caller
     * passes the mart columns to read, and the count defaults to 0 when null.
     */
    private fun visitaSelect(
        ultimaVisita: DatePath<Date>,
        penultimaVisita: DatePath<Date>,
        nuVisitas: NumberPath<Int>,
    ): KSelectExpression<VisitaDomiciliarConsolidadoReportDto> {
        val builder = SelectBuilder(VisitaDomiciliarConsolidadoReportDto::class)
        val ultimaVisitaExpr = builder.cbind(ultimaVisita, VisitaDomiciliarConsolidadoReportDto::dataUltimaVisita)
        builder.convert(ultimaVisitaExpr) { DateUtils.asLocalDate(it) }
        val penultimaVisitaExpr = builder.cbind(penultimaVisita, VisitaDomiciliarConsolidadoReportDto::dataPenultimaVisita)
        builder.convert(penultimaVisitaExpr) { DateUtils.asLocalDate(it) }
        val nuVisitasExpr = builder.cbind(nuVisitas, VisitaDomiciliarConsolidadoReportDto::numeroVisitas)
        builder.convert(nuVisitasExpr, zeroIfNull)
        return builder.build()
    }

    /**
     * The columns passed to the superclass are the ones the query selects; map reads each value
     * back from the row with the same path objects, so a column used in map must also be in this
     * list.
     */
    private class GestantePuerperaProjection(
        private val clock: Clock,
    ) : MappingProjection<PreNatalPuerperioConsolidadoReportDto>(
        PreNatalPuerperioConsolidadoReportDto::class.java,
        martGestantePuerpera.dtUltimaDum,
        martGestantePuerpera.dtDppCronologica,
        martGestantePuerpera.dtDppEcografica,
        martGestantePuerpera.dtInicioGestacaoEco,
        martGestantePuerpera.dtDesfechoGestacao,
        martGestantePuerpera.tpFonteIdadeGestacional,
        martGestantePuerpera.stAltoRisco,
        martGestantePuerpera.nuMedicoesPa,
        martGestantePuerpera.nuMedicoesPesoAltura,
        martGestantePuerpera.nuMedicoesAlturaUterina,
        martGestantePuerpera.nuConsultasPrim12Sem,
        martGestantePuerpera.nuConsultasPreNatal,
        martGestantePuerpera.nuConsultasOdonto,
        martGestantePuerpera.nuConsultasPuerperio,
        martGestantePuerpera.dtUltConsultaPreNatal,
        martGestantePuerpera.dtUltConsultaPuerperio,
        martGestantePuerpera.stSifilis1Tri,
        martGestantePuerpera.stSifilis3Tri,
        martGestantePuerpera.stHiv1Tri,
        martGestantePuerpera.stHiv3Tri,
        martGestantePuerpera.stHepatiteB1Tri,
        martGestantePuerpera.stHepatiteC1Tri,
        martGestantePuerpera.nuVisitasDomPreNatal,
        martGestantePuerpera.nuVisitasDomPuerperio,
    ) {
        /**
         * Gestational age in days is computed from both the ultrasound start and the DUM date, up
         * to the outcome date if one exists and otherwise up to today. Example: DUM 70 days before
         * today with no outcome gives igEmDiasDum 70; an outcome recorded 200 days after the DUM
         * gives 200, no matter what today is.
         */
        override fun map(row: Tuple): PreNatalPuerperioConsolidadoReportDto {
            val dtUltimaDum = DateUtils.asLocalDate(row.get(martGestantePuerpera.dtUltimaDum))
            val dtInicioGestacaoEco = DateUtils.asLocalDate(row.get(martGestantePuerpera.dtInicioGestacaoEco))
            val dtDesfechoGestacao = DateUtils.asLocalDate(row.get(martGestantePuerpera.dtDesfechoGestacao))
            val dataReferenciaIg = dtDesfechoGestacao ?: LocalDate.now(clock)

            return PreNatalPuerperioConsolidadoReportDto(
                igEmDiasEco = igEmDias(dtInicioGestacaoEco, dataReferenciaIg),
                igEmDiasDum = igEmDias(dtUltimaDum, dataReferenciaIg),
                stAltoRisco = (row.get(martGestantePuerpera.stAltoRisco) ?: 0) != 0,
                dtUltimaDum = dtUltimaDum,
                dtDppCronologica = DateUtils.asLocalDate(row.get(martGestantePuerpera.dtDppCronologica)),
                dtDppEcografica = DateUtils.asLocalDate(row.get(martGestantePuerpera.dtDppEcografica)),
                tpFonteIdadeGestacional = FonteIdadeGestacionalEnum.parse(row.get(martGestantePuerpera.tpFonteIdadeGestacional)),
                medicoes = MedicoesPreNatalConsolidadoDto(
                    nuMedicoesPa = (row.get(martGestantePuerpera.nuMedicoesPa) ?: 0).toLong(),
                    nuMedicoesPesoAltura = (row.get(martGestantePuerpera.nuMedicoesPesoAltura) ?: 0).toLong(),
                    nuMedicoesAlturaUterina = row.get(martGestantePuerpera.nuMedicoesAlturaUterina) ?: 0,
                ),
                atendimentos = AtendimentosPreNatalPuerperioConsolidadoDto(
                    nuConsultasPrim12Sem = row.get(martGestantePuerpera.nuConsultasPrim12Sem) ?: 0,
                    nuConsultasPreNatal = row.get(martGestantePuerpera.nuConsultasPreNatal) ?: 0,
                    nuConsultasOdonto = row.get(martGestantePuerpera.nuConsultasOdonto) ?: 0,
                    nuConsultasPuerperio = row.get(martGestantePuerpera.nuConsultasPuerperio) ?: 0,
                    dtUltConsultaPreNatal = DateUtils.asLocalDate(row.get(martGestantePuerpera.dtUltConsultaPreNatal)),
                    dtUltConsultaPuerperio = DateUtils.asLocalDate(row.get(martGestantePuerpera.dtUltConsultaPuerperio)),
                ),
                examesRealizadosPreNatal = ExamesRealizadosPreNatalConsolidadoDto(
                    stSifilis1Tri = ExameRealizadoPreNatalConsolidadoStatusEnum.parse(row.get(martGestantePuerpera.stSifilis1Tri)),
                    stSifilis3Tri = ExameRealizadoPreNatalConsolidadoStatusEnum.parse(row.get(martGestantePuerpera.stSifilis3Tri)),
                    stHiv1Tri = ExameRealizadoPreNatalConsolidadoStatusEnum.parse(row.get(martGestantePuerpera.stHiv1Tri)),
                    stHiv3Tri = ExameRealizadoPreNatalConsolidadoStatusEnum.parse(row.get(martGestantePuerpera.stHiv3Tri)),
                    stHepatiteB1Tri = ExameRealizadoPreNatalConsolidadoStatusEnum.parse(row.get(martGestantePuerpera.stHepatiteB1Tri)),
                    stHepatiteC1Tri = ExameRealizadoPreNatalConsolidadoStatusEnum.parse(row.get(martGestantePuerpera.stHepatiteC1Tri)),
                ),
                visitasDomiciliares = VisitasDomiciliaresPreNatalPuerperioConsolidadoDto(
                    nuVisitasDomPreNatal = (row.get(martGestantePuerpera.nuVisitasDomPreNatal) ?: 0).toLong(),
                    nuVisitasDomPuerperio = row.get(martGestantePuerpera.nuVisitasDomPuerperio) ?: 0,
                ),
            )
        }

        /**
         * Returns null when no start date is known, or when the start falls after the reference
         * date, since the day difference would then be negative.
         */
        private fun igEmDias(inicioGestacao: LocalDate?, dataReferencia: LocalDate): Int? {
            if (inicioGestacao == null) return null

            val dias = ChronoUnit.DAYS.between(inicioGestacao, dataReferencia)
            return if (dias >= 0) dias.toInt() else null
        }
    }

    /**
     * Ties one IVCF subgroup to its where condition, the column to project and the DTO property it
     * fills, so filtering and projection use one definition.
     */
    private data class IvcfSubgrupoBinding(
        val filtro: BooleanExpression,
        val selectPath: NumberPath<Int>,
        val property: KProperty1<AcompanhamentoCondicaoSaudeIvcfDto, Boolean>,
    )

    /**
     * Public so that callers of query() can supply it directly. Null INEs and an empty list are
     * treated the same, and isCoordenador decides whether the absence of INEs means no team
     * restriction or citizens without a team only.
     */
    data class QueryContext(
        val cnesUbsEquipeResponsavel: String?,
        val inesEquipesVinculadas: List<String>?,
        val isCoordenador: Boolean,
    )

    companion object {
        /**
         * Sort names accepted from the client by getPage; each one is tied to an expression in the
         * mapSort calls.
         */
        private const val SORT_MICROAREA = "microarea"
        private const val SORT_CIDADAO = "cidadao"
        private const val SORT_ENDERECO = "endereco"

        /**
         * One alias instance is shared by every method and passed to the injected filters, so
         * joins, where clauses, the select and the sorting all refer to the same alias in the
         * generated query.
         */
        private val acompanhamentoCidadaosVinculados = QOdsCidadaosVinculados("acompCidadaosVinculados")

        /**
         * These computed expressions are built once and reused by filters, select and sorting, so
         * the same definition is applied everywhere.
         */
        private val nomeCidadaoExpr: StringExpression = AcompanhamentoCondicaoSaudeCasesBuilder.nomeCidadao(acompanhamentoCidadaosVinculados)
        private val microareaExpr: StringExpression = AcompanhamentoCondicaoSaudeCasesBuilder.microarea(acompanhamentoCidadaosVinculados)
        private val tipoLogradouroExpr: StringExpression = AcompanhamentoCondicaoSaudeCasesBuilder.tipoLogradouro(acompanhamentoCidadaosVinculados)
        private val logradouroExpr: StringExpression = AcompanhamentoCondicaoSaudeCasesBuilder.logradouro(acompanhamentoCidadaosVinculados)
        private val numeroExpr: StringExpression = AcompanhamentoCondicaoSaudeCasesBuilder.numero(acompanhamentoCidadaosVinculados)
        private val complementoExpr: StringExpression = AcompanhamentoCondicaoSaudeCasesBuilder.complemento(acompanhamentoCidadaosVinculados)
        private val bairroExpr: StringExpression = AcompanhamentoCondicaoSaudeCasesBuilder.bairro(acompanhamentoCidadaosVinculados)
        private val municipioExpr: StringExpression = AcompanhamentoCondicaoSaudeCasesBuilder.municipio(acompanhamentoCidadaosVinculados)
        private val ufExpr: StringExpression = AcompanhamentoCondicaoSaudeCasesBuilder.uf(acompanhamentoCidadaosVinculados)
        private val cepExpr: StringExpression = AcompanhamentoCondicaoSaudeCasesBuilder.cep(acompanhamentoCidadaosVinculados)

        /**
         * Flags are true for any non-zero value; a null flag counts as 0 and gives false.
         */
        private val intToBoolean = SelectionConverter<Int?, Boolean> { (it ?: 0) != 0 }
        /**
         * Counts that are null become 0 and are widened to Long.
         */
        private val toLongOrZero = SelectionConverter<Int?, Long> { it?.toLong() ?: 0L }
        /**
         * Counts that are null become 0 and stay Int.
         */
        private val zeroIfNull = SelectionConverter<Int?, Int> { it ?: 0 }

        /**
         * Each entry's filter is "its own column equals 1", and that same column is projected into
         * ivcfSubgrupo1 through ivcfSubgrupo13. mapOf keeps insertion order, so ivcfSelect binds
         * the subgroups in this order.
         */
        private val IVCF_SUBGRUPOS: Map<IvcfSubgrupoPerguntaEnum, IvcfSubgrupoBinding> = mapOf(
            IvcfSubgrupoPerguntaEnum.IDADE to IvcfSubgrupoBinding(
                filtro = martIdoso.stSgIdade.eq(1),
                selectPath = martIdoso.stSgIdade,
                property = AcompanhamentoCondicaoSaudeIvcfDto::ivcfSubgrupo1,
            ),
            IvcfSubgrupoPerguntaEnum.PERCEPCAO_SAUDE to IvcfSubgrupoBinding(
                filtro = martIdoso.stSgPercepcaoSaude.eq(1),
                selectPath = martIdoso.stSgPercepcaoSaude,
                property = AcompanhamentoCondicaoSaudeIvcfDto::ivcfSubgrupo2,
            ),
            IvcfSubgrupoPerguntaEnum.AVD_INSTRUMENTAL to IvcfSubgrupoBinding(
                filtro = martIdoso.stSgAvdInstrumental.eq(1),
                selectPath = martIdoso.stSgAvdInstrumental,
                property = AcompanhamentoCondicaoSaudeIvcfDto::ivcfSubgrupo3,
            ),
            IvcfSubgrupoPerguntaEnum.AVD_BASICA to IvcfSubgrupoBinding(
                filtro = martIdoso.stSgAvdBasica.eq(1),
                selectPath = martIdoso.stSgAvdBasica,
                property = AcompanhamentoCondicaoSaudeIvcfDto::ivcfSubgrupo4,
            ),
            IvcfSubgrupoPerguntaEnum.COGNICAO to IvcfSubgrupoBinding(
                filtro = martIdoso.stSgCognicao.eq(1),
                selectPath = martIdoso.stSgCognicao,
                property = AcompanhamentoCondicaoSaudeIvcfDto::ivcfSubgrupo5,
            ),
            IvcfSubgrupoPerguntaEnum.HUMOR to IvcfSubgrupoBinding(
                filtro = martIdoso.stSgHumor.eq(1),
                selectPath = martIdoso.stSgHumor,
                property = AcompanhamentoCondicaoSaudeIvcfDto::ivcfSubgrupo6,
            ),
            IvcfSubgrupoPerguntaEnum.ALCANCE_PREENSAO_PINCA to IvcfSubgrupoBinding(
                filtro = martIdoso.stSgAlcancePreensaoPinca.eq(1),
                selectPath = martIdoso.stSgAlcancePreensaoPinca,
                property = AcompanhamentoCondicaoSaudeIvcfDto::ivcfSubgrupo7,
            ),
            IvcfSubgrupoPerguntaEnum.CAPACIDADE_AEROBICA_MUSCULAR to IvcfSubgrupoBinding(
                filtro = martIdoso.stSgCapAerobicaMuscular.eq(1),
                selectPath = martIdoso.stSgCapAerobicaMuscular,
                property = AcompanhamentoCondicaoSaudeIvcfDto::ivcfSubgrupo8,
            ),
            IvcfSubgrupoPerguntaEnum.MARCHA to IvcfSubgrupoBinding(
                filtro = martIdoso.stSgMarcha.eq(1),
                selectPath = martIdoso.stSgMarcha,
                property = AcompanhamentoCondicaoSaudeIvcfDto::ivcfSubgrupo9,
            ),
            IvcfSubgrupoPerguntaEnum.CONTINENCIA_ESFINCTERIANA to IvcfSubgrupoBinding(
                filtro = martIdoso.stSgContinencia.eq(1),
                selectPath = martIdoso.stSgContinencia,
                property = AcompanhamentoCondicaoSaudeIvcfDto::ivcfSubgrupo10,
            ),
            IvcfSubgrupoPerguntaEnum.VISAO to IvcfSubgrupoBinding(
                filtro = martIdoso.stSgVisao.eq(1),
                selectPath = martIdoso.stSgVisao,
                property = AcompanhamentoCondicaoSaudeIvcfDto::ivcfSubgrupo11,
            ),
            IvcfSubgrupoPerguntaEnum.AUDICAO to IvcfSubgrupoBinding(
                filtro = martIdoso.stSgAudicao.eq(1),
                selectPath = martIdoso.stSgAudicao,
                property = AcompanhamentoCondicaoSaudeIvcfDto::ivcfSubgrupo12,
            ),
            IvcfSubgrupoPerguntaEnum.COMORBIDADE_MULTIPLA to IvcfSubgrupoBinding(
                filtro = martIdoso.stSgComorbidade.eq(1),
                selectPath = martIdoso.stSgComorbidade,
                property = AcompanhamentoCondicaoSaudeIvcfDto::ivcfSubgrupo13,
            ),
        )
    }
}
