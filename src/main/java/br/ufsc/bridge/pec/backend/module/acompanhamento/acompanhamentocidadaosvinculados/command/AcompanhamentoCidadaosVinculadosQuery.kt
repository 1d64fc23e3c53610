/*
 * Builds and runs one filtered Querydsl query over the q4Acomp view and serves it in three shapes:
 * a printable projection, a CSV projection and a Spring page of the entity itself. Each public
 * method picks what to select and passes it to createQuery, which applies the filters and, unless
 * told not to, the ordering. Every filter comes from the same
 * AcompanhamentoCidadaosVinculadosFilter plus a list of team INEs. The date limits are measured
 * from today as read from the injected Clock. A feature flag decides, on every call, whether the
 * registration-update filters apply.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common.AcompanhamentoCidadaosVinculadosConverter
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.CsvAcompanhamentoCidadaosVinculadosDto
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ImpressaoAcompanhamentoCidadaosVinculadosDto
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.MICROAREA_NAO_INFORMADA_VALUES
import br.ufsc.bridge.pec.backend.module.acompanhamento.common.AcompanhamentoFaixaEtariaUtils
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model.AcompanhamentoCidadaosVinculadosFilter
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model.PeriodoSemAtualizacaoCadastroInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model.UnidadePeriodoSemAtualizacaoEnum
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.OdsCidadaosVinculados
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.q4.QOdsCidadaosVinculados.odsCidadaosVinculados as q4Acomp
import com.querydsl.core.types.Expression
import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.jpa.impl.JPAQuery
import java.time.Clock
import java.time.LocalDate
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository
import org.springframework.transaction.annotation.Transactional

/**
 * Keeps no state of its own between calls; the dao, age-range helper, clock and flags are all
 * injected and only read while a query is being built.
 */
@Repository
class AcompanhamentoCidadaosVinculadosQuery(
    private val dao: DAO,
    private val acompanhamentoFaixaEtariaUtils: AcompanhamentoFaixaEtariaUtils,
    private val clock: Clock,
    private val flags: Flags,
) {
    /**
     * Runs inside a transaction and returns every matching row, sorted by createQuery's default
     * order. Microarea is the only bound value given a trailing lambda, which hands it to
     * AcompanhamentoCidadaosVinculadosConverter.convertMicroarea.
     */
    @Transactional
    fun getDadosImpressao(
        filtro: AcompanhamentoCidadaosVinculadosFilter,
        inesEquipesVinculadasMaisIneEquipePrincipal: List<String>,
    ): List<ImpressaoAcompanhamentoCidadaosVinculadosDto> {
        val select = select(ImpressaoAcompanhamentoCidadaosVinculadosDto::class) {
            bind(q4Acomp.dataNascimentoCidadao, ImpressaoAcompanhamentoCidadaosVinculadosDto::dataNascimentoCidadao)
            bind(
                q4Acomp.dataUltimaAtualizacaoCidadao,
                ImpressaoAcompanhamentoCidadaosVinculadosDto::dataUltimaAtualizacaoCidadao,
            )
            bind(q4Acomp.nomeSexoCidadao, ImpressaoAcompanhamentoCidadaosVinculadosDto::nomeSexoCidadao)
            bind(
                q4Acomp.identidadeGeneroCidadao,
                ImpressaoAcompanhamentoCidadaosVinculadosDto::identidadeGeneroCidadao,
            )
            // Binds whole address paths instead of single columns, so the DTO gets the citizen and
            // household address objects.
            bind(q4Acomp.enderecoTbCidadao(), ImpressaoAcompanhamentoCidadaosVinculadosDto::cidadao)
            bind(q4Acomp.enderecoTbCdsDomicilio(), ImpressaoAcompanhamentoCidadaosVinculadosDto::domicilio)
            bind(q4Acomp.possuiFCDT, ImpressaoAcompanhamentoCidadaosVinculadosDto::possuiFCDT)
            bind(q4Acomp.possuiFCI, ImpressaoAcompanhamentoCidadaosVinculadosDto::possuiFCI)
            bind(q4Acomp.cnsCidadao, ImpressaoAcompanhamentoCidadaosVinculadosDto::cnsCidadao)
            bind(q4Acomp.cpfCidadao, ImpressaoAcompanhamentoCidadaosVinculadosDto::cpfCidadao)
            bind(
                q4Acomp.equipeTbCidadaoVinculacaoEquipe().ine,
                ImpressaoAcompanhamentoCidadaosVinculadosDto::ine,
            )
            bind(
                q4Acomp.equipeTbCidadaoVinculacaoEquipe().nome,
                ImpressaoAcompanhamentoCidadaosVinculadosDto::nome,
            )
            // Name, phone and microarea come from expressions built by
            // AcompanhamentoCidadaosVinculadosCasesBuilder. The microarea expression is the same
            // one createQuery uses to filter and to order.
            bind(
                AcompanhamentoCidadaosVinculadosCasesBuilder.nomeSocialOuNome(),
                ImpressaoAcompanhamentoCidadaosVinculadosDto::nomeSocialOuNome,
            )
            bind(
                AcompanhamentoCidadaosVinculadosCasesBuilder.telefone(),
                ImpressaoAcompanhamentoCidadaosVinculadosDto::telefone,
            )
            bind(
                AcompanhamentoCidadaosVinculadosCasesBuilder.microarea(),
                ImpressaoAcompanhamentoCidadaosVinculadosDto::microarea,
            ) { AcompanhamentoCidadaosVinculadosConverter.convertMicroarea(it) }
        }
        return createQuery(filtro, select, inesEquipesVinculadasMaisIneEquipePrincipal).fetch()
    }

    fun getDadosCSV(
        filtro: AcompanhamentoCidadaosVinculadosFilter,
        inesEquipesVinculadasMaisIneEquipePrincipal: List<String>,
    ): List<CsvAcompanhamentoCidadaosVinculadosDto> {
        val select = select(CsvAcompanhamentoCidadaosVinculadosDto::class) {
            bind(q4Acomp.equipeTbCidadaoVinculacaoEquipe(), CsvAcompanhamentoCidadaosVinculadosDto::equipe)
            bind(
                AcompanhamentoCidadaosVinculadosCasesBuilder.microarea(),
                CsvAcompanhamentoCidadaosVinculadosDto::microarea,
            )
            bind(q4Acomp.enderecoTbCdsDomicilio(), CsvAcompanhamentoCidadaosVinculadosDto::domicilio)
            bind(q4Acomp.enderecoTbCidadao(), CsvAcompanhamentoCidadaosVinculadosDto::cidadao)
            bind(q4Acomp.cpfCidadao, CsvAcompanhamentoCidadaosVinculadosDto::cpfCidadao)
            bind(q4Acomp.cnsCidadao, CsvAcompanhamentoCidadaosVinculadosDto::cnsCidadao)
            bind(
                AcompanhamentoCidadaosVinculadosCasesBuilder.nomeSocialOuNome(),
                CsvAcompanhamentoCidadaosVinculadosDto::nomeSocialOuNome,
            )
            bind(
                q4Acomp.dataNascimentoCidadao,
                CsvAcompanhamentoCidadaosVinculadosDto::dataNascimentoCidadao,
            )
            bind(q4Acomp.nomeSexoCidadao, CsvAcompanhamentoCidadaosVinculadosDto::nomeSexoCidadao)
            bind(
                q4Acomp.identidadeGeneroCidadao,
                CsvAcompanhamentoCidadaosVinculadosDto::identidadeGeneroCidadao,
            )
            bind(q4Acomp.telefoneCelular, CsvAcompanhamentoCidadaosVinculadosDto::telefoneCelular)
            bind(
                q4Acomp.telefoneResidencial,
                CsvAcompanhamentoCidadaosVinculadosDto::telefoneResidencial,
            )
            bind(q4Acomp.telefoneContato, CsvAcompanhamentoCidadaosVinculadosDto::telefoneContato)
            bind(
                q4Acomp.dataUltimaAtualizacaoCidadao,
                CsvAcompanhamentoCidadaosVinculadosDto::dataUltimaAtualizacaoCidadao,
            )
            bind(q4Acomp.possuiFCDT, CsvAcompanhamentoCidadaosVinculadosDto::possuiFCDT)
            bind(q4Acomp.possuiFCI, CsvAcompanhamentoCidadaosVinculadosDto::possuiFCI)
        }
        return createQuery(filtro, select, inesEquipesVinculadasMaisIneEquipePrincipal, false).fetch()
    }

    /**
     * Selects the q4Acomp entity itself, keeps the default ordering and lets SpringQueryWrapper
     * apply the paging taken from filtro.pageParams.
     */
    fun getPage(
        filtro: AcompanhamentoCidadaosVinculadosFilter,
        inesEquipesVinculadasMaisIneEquipePrincipal: List<String>,
    ): Page<OdsCidadaosVinculados> {
        val query = createQuery(filtro, q4Acomp, inesEquipesVinculadasMaisIneEquipePrincipal)
        return SpringQueryWrapper.wrap(query).fetchPage(filtro.pageParams)
    }

    /**
     * Each where call adds a condition that is combined with the earlier ones by AND. An empty
     * list or a null value leaves its filter out entirely, rather than matching nothing. The sort
     * flag only decides whether orderBy is added.
     */
    internal fun <T> createQuery(
        filtro: AcompanhamentoCidadaosVinculadosFilter,
        select: Expression<T>,
        inesEquipesVinculadasMaisIneEquipePrincipal: List<String>,
        sort: Boolean = true,
    ): JPAQuery<T> {
        // The unit CNES condition is added on every call, before any optional filter.
        val query = dao.queryFactory().select(select).from(q4Acomp)
            .where(q4Acomp.cnesTbCidadaoVinculacaoEquipe.eq(filtro.unidadeResponsavelCnes))
        // An empty INE list adds no team restriction, so every team row of the unit can match.
        inesEquipesVinculadasMaisIneEquipePrincipal.isNotEmpty {
            query.where(q4Acomp.equipeTbCidadaoVinculacaoEquipe().ine.`in`(it))
        }
        filtro.microareas.isNotEmpty {
            // Selecting every "not informed" value also brings citizens without a microarea
            val containsNaoInformada = it.containsAll(MICROAREA_NAO_INFORMADA_VALUES.toList())
            val microareasExpr = AcompanhamentoCidadaosVinculadosCasesBuilder.microarea()
            // For example, a filter of one informed code plus all of
            // MICROAREA_NAO_INFORMADA_VALUES becomes "microarea in list OR microarea is null". A
            // filter holding only some of those values adds no null branch, so rows whose
            // microarea expression is null are left out.
            val microareasFilterExpr: BooleanExpression = microareasExpr.`in`(it).let { filter ->
                if (containsNaoInformada) filter.or(microareasExpr.isNull)
                else filter
            }
            query.where(microareasFilterExpr)
        }
        filtro.sexo.isNotEmpty {
            query.where(q4Acomp.nomeSexoCidadao.`in`(it))
        }
        filtro.identidadeGenero.isNotEmpty {
            query.where(q4Acomp.identidadeGeneroCidadao.`in`(it))
        }
        // Both bounds are turned into start-of-day instants. The "fim" bound is the exclusive
        // lower limit on birth date and "inicio" is the inclusive upper limit. Either one may be
        // null, which leaves that side open.
        val faixaEtariaFim = acompanhamentoFaixaEtariaUtils.mountFaixaEtariaFim(filtro.faixaEtaria)?.atStartOfDay()
        val faixaEtariaInicio = acompanhamentoFaixaEtariaUtils.mountFaixaEtariaInicio(filtro.faixaEtaria)?.atStartOfDay()
        faixaEtariaFim.notNull {
            // Keeps only births strictly after the start of the fim day.
            query.where(q4Acomp.dataNascimentoCidadao.gt(DateUtils.asDate(it)))
        }
        faixaEtariaInicio.notNull {
            // Keeps births up to and including the start of the inicio day.
            query.where(q4Acomp.dataNascimentoCidadao.loe(DateUtils.asDate(it)))
        }
        // While the flag is off, both update-period inputs are ignored even when the filter sets
        // them.
        if (flags.isEnabled(FlagPath.BOAS_PRATICAS_ACOMP_PESSOAS)) {
            filtro.periodoSemAtualizacaoCadastroIndividual.notNull {
                val dataLimite = DateUtils.asDate(mountDataLimiteSemAtualizacao(it))
                // Uses a strict less-than on the limit day. In SQL, a null last-update date fails
                // this comparison, so those citizens are not returned.
                query.where(q4Acomp.dataUltimaAtualizacaoCidadao.lt(dataLimite))
            }
            filtro.periodoSemAtualizacaoCadastroDomiciliar.notNull {
                val dataLimite = DateUtils.asDate(mountDataLimiteSemAtualizacao(it))
                // Here a missing household update date counts as out of date, so rows with a null
                // dataAtualizacaoFcd match as well.
                query.where(
                    q4Acomp.dataAtualizacaoFcd.lt(dataLimite)
                        .or(q4Acomp.dataAtualizacaoFcd.isNull),
                )
            }
        }
        // Orders by team INE with nulls last, then by the CasesBuilder rank for not-informed
        // microareas, then by microarea, CEP, responsible name and citizen name, the last three
        // with nulls last. getDadosCSV is the only caller shown that turns this off.
        if (sort) {
            query.orderBy(
                q4Acomp.equipeTbCidadaoVinculacaoEquipe().ine.asc().nullsLast(),
                AcompanhamentoCidadaosVinculadosCasesBuilder.microareaNaoInformadaRankOrder().asc(),
                AcompanhamentoCidadaosVinculadosCasesBuilder.microarea().asc(),
                AcompanhamentoCidadaosVinculadosCasesBuilder.cep().asc().nullsLast(),
                q4Acomp.nomeResponsavel.asc().nullsLast(),
                q4Acomp.nomeCidadao.asc().nullsLast(),
            )
        }
        return query
    }

    /**
     * Subtracts quantidade in the chosen unit from today's date in the clock's zone. For MESES
     * with quantidade 1 on the 31st of a month that follows a 30-day month, minusMonths clamps the
     * result to the 30th. The when covers all three enum values, so it needs no else branch.
     */
    private fun mountDataLimiteSemAtualizacao(periodo: PeriodoSemAtualizacaoCadastroInput): LocalDate {
        val hoje = LocalDate.now(clock)
        return with(periodo) {
            when (unidade) {
                UnidadePeriodoSemAtualizacaoEnum.DIAS -> hoje.minusDays(quantidade)
                UnidadePeriodoSemAtualizacaoEnum.MESES -> hoje.minusMonths(quantidade)
                UnidadePeriodoSemAtualizacaoEnum.ANOS -> hoje.minusYears(quantidade)
            }
        }
    }
}
