/*
 * Builds one flat list of attendance rows for a management report by querying two fact tables,
 * individual attendances and dental attendances, over the same date range. For each table, a
 * SelectBuilder maps the same set of columns onto properties of one DTO: the hour the attendance
 * started, the CID and CIAP filter fields, and the ids of the linked dimensions. It also adds a
 * constant that marks which table the row came from. Each Querydsl query joins the fact row
 * through its municipality to the state, leaves out one attendance type and keeps only
 * time-dimension ids inside the range. The two result lists are then concatenated.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.enums.DimensaoTipoAtendimentoDbEnum
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.DateRangeInput
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RelatorioGerencialAtendimentoProfissionalDto
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.TipoConsultaEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendimentoIndividual
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.q4.QFatoAtendimentoOdonto
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoMunicipio
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoUf
import org.springframework.stereotype.Repository

/**
 * Apart from the injected DAO the class holds no state, so each call builds its own builders and
 * queries and shares nothing with other calls.
 */
@Repository
class RelatorioGerencialAtendimentoProfissionalListingQuery(
    private val dao: DAO,
) {

    /**
     * Runs the individual query and then the dental query and returns their concatenation,
     * individual rows first, with no deduplication or sorting. Callers should tell the two sources
     * apart by tipoConsulta and not by position. The result is empty only when both queries return
     * nothing.
     */
    fun getAtendimentos(dateRangeInput: DateRangeInput): List<RelatorioGerencialAtendimentoProfissionalDto> {
        val atendimentosIndividual = getAtendimentosIndividual(dateRangeInput)
        val atendimentosOdonto = getAtendimentosOdonto(dateRangeInput)

        // List plus creates a new list, so the two fetched lists are joined without changing
        // either one.
        return atendimentosIndividual + atendimentosOdonto
    }

    /**
     * getAtendimentosOdonto repeats this method column for column, so any column added or removed
     * here must be changed there too. Otherwise the two halves of the combined list would fill
     * different DTO properties.
     */
    @Suppress("DuplicatedCode")
    private fun getAtendimentosIndividual(dateRangeInput: DateRangeInput): List<RelatorioGerencialAtendimentoProfissionalDto> {
        // These property references are the targets of the bind calls below, so each bind reads as
        // a pair of source column and DTO property.
        val hourProp = RelatorioGerencialAtendimentoProfissionalDto::hour
        val tipoConsultaProp = RelatorioGerencialAtendimentoProfissionalDto::tipoConsulta
        val filtroCidsProp = RelatorioGerencialAtendimentoProfissionalDto::filtroCids
        val filtroCiapsProp = RelatorioGerencialAtendimentoProfissionalDto::filtroCiaps
        val tipoOrigemIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoTipoOrigem
        val municipioIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoMunicipio
        val ufIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoUf
        val unidadeSaudeIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoUnidadeSaude
        val equipeIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoEquipe
        val profissional1IdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoProfissional1
        val cbo1IdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoCbo1
        val tipoAtendimentoIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoTipoAtendimento
        val profissional2IdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoProfissional2
        val sexoIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoSexo
        val faixaEtariaIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoFaixaEtaria
        val tempoIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoTempo
        val turnoIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoTurno

        // The builder collects the column-to-property pairs, and build() turns them into the
        // projection passed to select, so every bind must run before build is called.
        val builder = SelectBuilder(RelatorioGerencialAtendimentoProfissionalDto::class)
        builder.apply {
            // hour() takes only the hour of day from the start timestamp. For example, an
            // attendance that began at 14:35 yields 14, and the minutes and date are dropped.
            bind(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dataInicialAtendimento.hour(),
                hourProp
            )
            bind(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.filtroCids,
                filtroCidsProp
            )
            bind(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.filtroCiaps,
                filtroCiapsProp
            )
            bind(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoTipoOrigem().id,
                tipoOrigemIdProp
            )
            bind(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoMunicipio().id,
                municipioIdProp
            )
            // The state id is read from the joined state dimension, not from the fact table, which
            // is why the query needs both inner joins on municipality and state.
            bind(QDimensaoUf.dimensaoUf.id, ufIdProp)
            bind(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoUnidadeSaude1().id,
                unidadeSaudeIdProp
            )
            bind(QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoEquipe1().id, equipeIdProp)
            bind(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoProfissional1().id,
                profissional1IdProp
            )
            bind(QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoCbo1().id, cbo1IdProp)
            bind(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoTipoAtendimento().id,
                tipoAtendimentoIdProp
            )
            bind(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoProfissional2().id,
                profissional2IdProp
            )
            bind(QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoSexo().id, sexoIdProp)
            bind(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoFaixaEtaria().id,
                faixaEtariaIdProp
            )
            bind(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoTempo().id,
                tempoIdProp
            )
            bind(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoTurno().id,
                turnoIdProp
            )
            // A constant expression gives every row from this query the same tipoConsulta value.
            // This is the only field that marks the row as an individual attendance once it is
            // merged with the dental rows.
            bind(
                builder.const(TipoConsultaEnum.ATENDIMENTO_INDIVIDUAL.id),
                tipoConsultaProp
            )
        }

        // Rows whose municipality or its state has no match are dropped by the inner joins. The ne
        // filter removes the ESCUTA_INICIAL_ORIENTACAO type, and under SQL comparison rules it
        // also drops rows with a null type id. between is inclusive at both ends, so when
        // startDate equals endDate the query still returns that day's rows, provided DateUtils
        // maps both dates to the same id.
        return dao.queryFactory()
            .query()
            .select(builder.build())
            .from(QFatoAtendimentoIndividual.fatoAtendimentoIndividual)
            .innerJoin(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoMunicipio(),
                QDimensaoMunicipio.dimensaoMunicipio
            )
            .innerJoin(QDimensaoMunicipio.dimensaoMunicipio.uf(), QDimensaoUf.dimensaoUf)
            .where(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoTipoAtendimento().id.ne(
                    DimensaoTipoAtendimentoDbEnum.ESCUTA_INICIAL_ORIENTACAO.id
                )
            )
            .where(
                QFatoAtendimentoIndividual.fatoAtendimentoIndividual.dimensaoTempo().id.between(
                    DateUtils.parseLocalDateToIdDimTempo(dateRangeInput.startDate),
                    DateUtils.parseLocalDateToIdDimTempo(dateRangeInput.endDate)
                )
            )
            .fetch()
    }

    /**
     * Mirrors getAtendimentosIndividual on the dental fact table, with the same columns, joins and
     * filters, and tags each row with the dental tipoConsulta.
     */
    @Suppress("DuplicatedCode")
    private fun getAtendimentosOdonto(dateRangeInput: DateRangeInput): List<RelatorioGerencialAtendimentoProfissionalDto> {

        // These are the same DTO targets as in the individual query, so both sources fill the same
        // properties of the shared DTO type.
        val hourProp = RelatorioGerencialAtendimentoProfissionalDto::hour
        val tipoConsultaProp = RelatorioGerencialAtendimentoProfissionalDto::tipoConsulta
        val filtroCidsProp = RelatorioGerencialAtendimentoProfissionalDto::filtroCids
        val filtroCiapsProp = RelatorioGerencialAtendimentoProfissionalDto::filtroCiaps
        val tipoOrigemIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoTipoOrigem
        val municipioIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoMunicipio
        val ufIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoUf
        val unidadeSaudeIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoUnidadeSaude
        val equipeIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoEquipe
        val profissional1IdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoProfissional1
        val cbo1IdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoCbo1
        val tipoAtendimentoIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoTipoAtendimento
        val profissional2IdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoProfissional2
        val sexoIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoSexo
        val faixaEtariaIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoFaixaEtaria
        val tempoIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoTempo
        val turnoIdProp = RelatorioGerencialAtendimentoProfissionalDto::idDimensaoTurno

        val builder = SelectBuilder(RelatorioGerencialAtendimentoProfissionalDto::class)
        builder.apply {
            // The hour of day of the dental attendance start fills the same hour property, so both
            // sources can be grouped by hour together.
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dataInicialAtendimento.hour(), hourProp)
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.filtroCids, filtroCidsProp)
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.filtroCiaps, filtroCiapsProp)
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoTipoOrigem().id, tipoOrigemIdProp)
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoMunicipio().id, municipioIdProp)
            // As in the individual query, the state id comes from the joined state dimension and
            // depends on the two inner joins below.
            bind(QDimensaoUf.dimensaoUf.id, ufIdProp)
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoUnidadeSaude1().id, unidadeSaudeIdProp)
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoEquipe1().id, equipeIdProp)
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoProfissional1().id, profissional1IdProp)
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoCbo1().id, cbo1IdProp)
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoTipoAtendimento().id, tipoAtendimentoIdProp)
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoProfissional2().id, profissional2IdProp)
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoSexo().id, sexoIdProp)
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoFaixaEtaria().id, faixaEtariaIdProp)
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoTempo().id, tempoIdProp)
            bind(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoTurno().id, turnoIdProp)
            // This constant is the only field that marks these rows as dental once they are merged
            // with the individual results.
            bind(
                builder.const(TipoConsultaEnum.ATENDIMENTO_ODONTOLOGICO.id),
                tipoConsultaProp
            )
        }

        // The query is built straight from queryFactory().select. It applies the same inner joins
        // to municipality and state and the same exclusion of ESCUTA_INICIAL_ORIENTACAO, which
        // also drops null type ids. The range filter uses the same inclusive between on
        // time-dimension ids, which DateUtils computes from the start and end dates.
        return dao.queryFactory()
            .select(builder.build())
            .from(QFatoAtendimentoOdonto.fatoAtendimentoOdonto)
            .innerJoin(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoMunicipio(), QDimensaoMunicipio.dimensaoMunicipio)
            .innerJoin(QDimensaoMunicipio.dimensaoMunicipio.uf(), QDimensaoUf.dimensaoUf)
            .where(QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoTipoAtendimento().id.ne(
                DimensaoTipoAtendimentoDbEnum.ESCUTA_INICIAL_ORIENTACAO.id
            ))
            .where(
                QFatoAtendimentoOdonto.fatoAtendimentoOdonto.dimensaoTempo().id.between(
                    DateUtils.parseLocalDateToIdDimTempo(dateRangeInput.startDate),
                    DateUtils.parseLocalDateToIdDimTempo(dateRangeInput.endDate)
                )
            )
            .fetch()
    }
}
