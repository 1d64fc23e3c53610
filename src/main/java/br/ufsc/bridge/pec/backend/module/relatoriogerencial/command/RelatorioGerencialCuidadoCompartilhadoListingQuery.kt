/*
 * Lists shared-care (cuidado compartilhado) fact rows in a date range, with one DTO per row, for
 * the management report. The method binds fact and dimension columns to DTO properties and
 * left-joins each dimension the fact references. It limits rows to the time-dimension ids between
 * the two dates and sorts by the evolution sequence code. The optional filters from
 * RelatorioGerencialResourceContentFilter then add conditions to the same mutable query before it
 * is fetched. Because Querydsl renders the SQL only at fetch, joins and predicates added after
 * orderBy still land in the proper clauses.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.DateRangeInput
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.RelatorioGerencialResourceContentFilter
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RelatorioGerencialCuidadoCompartilhadoDto
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.q4.QDimensaoCondutaCuidado
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.q4.QDimensaoPrioridadeCuidado
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.q4.QFatoCuidadoCompartilhado
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoFaixaEtaria
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoMunicipio
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoSexo
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoOrigem
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTurno
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoUf
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoUnidadeSaude

import org.springframework.stereotype.Repository

@Repository
class RelatorioGerencialCuidadoCompartilhadoListingQuery(private val dao: DAO) {

    /**
     * Returns every matching fact row with no paging, so the result size grows with the date range
     * and filters.
     */
    fun execute(
        dateRange: DateRangeInput,
        resourceContentFilter: RelatorioGerencialResourceContentFilter
    ): List<RelatorioGerencialCuidadoCompartilhadoDto> {
        // Both dates are turned into time-dimension ids so the range can be compared directly with
        // the fact's foreign key instead of joining the time dimension.
        val startDateAsIdDimensaoTempo = DateUtils.parseLocalDateToIdDimTempo(dateRange.startDate)
        val endDateAsIdDimensaoTempo = DateUtils.parseLocalDateToIdDimTempo(dateRange.endDate)
        // Each bind below pairs a query expression with the DTO property it fills, and
        // builder.build() turns those pairs into the select projection.
        val builder = SelectBuilder(RelatorioGerencialCuidadoCompartilhadoDto::class)

        builder.bind(QDimensaoPrioridadeCuidado.dimensaoPrioridadeCuidado.descricao, RelatorioGerencialCuidadoCompartilhadoDto::prioridade)
        // Binds the whole conduct dimension path, not a single column like its neighbours.
        builder.bind(QDimensaoCondutaCuidado.dimensaoCondutaCuidado, RelatorioGerencialCuidadoCompartilhadoDto::conduta)
        builder.bind(QDimensaoTurno.dimensaoTurno.descricao, RelatorioGerencialCuidadoCompartilhadoDto::turno)
        builder.bind(QDimensaoSexo.dimensaoSexo.descricao, RelatorioGerencialCuidadoCompartilhadoDto::sexo)
        builder.bind(QDimensaoFaixaEtaria.dimensaoFaixaEtaria.descricao, RelatorioGerencialCuidadoCompartilhadoDto::faixaEtaria)
        // Read from the fact's own foreign key, so no join on the time dimension is needed for
        // this value.
        builder.bind(QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimensaoTempo().id, RelatorioGerencialCuidadoCompartilhadoDto::dimensaoTempo)
        builder.bind(QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dataEvolucao, RelatorioGerencialCuidadoCompartilhadoDto::dataEvolucao)
        builder.bind(QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dataEvolucaoAnterior, RelatorioGerencialCuidadoCompartilhadoDto::dataEvolucaoAnterior)
        builder.bind(QDimensaoTipoOrigem.dimensaoTipoOrigem.identificador, RelatorioGerencialCuidadoCompartilhadoDto::origem)
        builder.bind(QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.isExecutante, RelatorioGerencialCuidadoCompartilhadoDto::isExecutante)
        builder.bind(QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.nuUuidCuidado, RelatorioGerencialCuidadoCompartilhadoDto::nuUuidCuidado)
        builder.bind(QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.codigoSequencialEvolucao, RelatorioGerencialCuidadoCompartilhadoDto::codigoSequencialEvolucao)
        builder.bind(QDimensaoMunicipio.dimensaoMunicipio.nome, RelatorioGerencialCuidadoCompartilhadoDto::municipio)
        // This name comes from the unit joined through the evolution's unit key, not from the
        // requesting or executing unit.
        builder.bind(QDimensaoUnidadeSaude.dimensaoUnidadeSaude.nome, RelatorioGerencialCuidadoCompartilhadoDto::unidadeSaude)
        builder.bind(QDimensaoEquipe.dimensaoEquipe.ine, RelatorioGerencialCuidadoCompartilhadoDto::equipeIne)
        builder.bind(QDimensaoEquipe.dimensaoEquipe.nome, RelatorioGerencialCuidadoCompartilhadoDto::equipeNome)
        builder.bind(QDimensaoProfissional.dimensaoProfissional.cns, RelatorioGerencialCuidadoCompartilhadoDto::profissionalCns)
        builder.bind(QDimensaoProfissional.dimensaoProfissional.nome, RelatorioGerencialCuidadoCompartilhadoDto::profissionalNome)
        builder.bind(QDimensaoCbo.dimensaoCbo.nome, RelatorioGerencialCuidadoCompartilhadoDto::cboNome)
        builder.bind(QDimensaoCbo.dimensaoCbo.cbo, RelatorioGerencialCuidadoCompartilhadoDto::cbo)
        // The requesting and executing unit ids come straight from the fact's foreign keys and are
        // never joined, so only their ids reach the DTO.
        builder.bind(QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimUnidadeSaudeSolicitante().id, RelatorioGerencialCuidadoCompartilhadoDto::unidadeSaudeSolicitanteId)
        builder.bind(QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimUnidadeSaudeExecutante().id, RelatorioGerencialCuidadoCompartilhadoDto::unidadeSaudeExecutanteId)

        // Every dimension is left-joined, so a fact row is kept even when a dimension key has no
        // match, and the bound DTO fields from that dimension are then null.
        val query = dao.queryFactory()
            .select(builder.build())
            .from(QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado)
            .leftJoin(QDimensaoPrioridadeCuidado.dimensaoPrioridadeCuidado)
            .on(
                QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimensaoPrioridadeCuidado()
                    .id.eq(QDimensaoPrioridadeCuidado.dimensaoPrioridadeCuidado.id)
            )
            .leftJoin(QDimensaoCondutaCuidado.dimensaoCondutaCuidado)
            .on(
                QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimensaoCondutaCuidado()
                    .id.eq(QDimensaoCondutaCuidado.dimensaoCondutaCuidado.id)
            )
            .leftJoin(QDimensaoTurno.dimensaoTurno)
            .on(
                QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimensaoTurno()
                    .id.eq(QDimensaoTurno.dimensaoTurno.id)
            )
            .leftJoin(QDimensaoSexo.dimensaoSexo)
            .on(
                QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimensaoSexo()
                    .id.eq(QDimensaoSexo.dimensaoSexo.id)
            )
            .leftJoin(QDimensaoFaixaEtaria.dimensaoFaixaEtaria)
            .on(
                QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimensaoFaixaEtaria()
                    .id.eq(QDimensaoFaixaEtaria.dimensaoFaixaEtaria.id)
            )
            .leftJoin(QDimensaoTipoOrigem.dimensaoTipoOrigem)
            .on(
                QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimensaoTipoOrigem()
                    .id.eq(QDimensaoTipoOrigem.dimensaoTipoOrigem.id)
            )
            .leftJoin(QDimensaoEquipe.dimensaoEquipe).on(
                QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimEquipeEvolucao().id.eq(
                    QDimensaoEquipe.dimensaoEquipe.id
                )
            )
            .leftJoin(QDimensaoProfissional.dimensaoProfissional).on(
                QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimProfissionalEvolucao().id.eq(
                    QDimensaoProfissional.dimensaoProfissional.id
                )
            )
            .leftJoin(QDimensaoMunicipio.dimensaoMunicipio).on(
                QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimMunicipioEvolucao().id.eq(
                    QDimensaoMunicipio.dimensaoMunicipio.id
                )
            )
            .leftJoin(QDimensaoUnidadeSaude.dimensaoUnidadeSaude).on(
                QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimUnidadeSaudeEvolucao().id.eq(
                    QDimensaoUnidadeSaude.dimensaoUnidadeSaude.id
                )
            )
            .leftJoin(QDimensaoCbo.dimensaoCbo).on(
                QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimCboEvolucao().id.eq(
                    QDimensaoCbo.dimensaoCbo.id
                )
            )
            .where(
                (QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.dimensaoTempo().id).between(
                    startDateAsIdDimensaoTempo,
                    endDateAsIdDimensaoTempo
                )
            )
            .orderBy(QFatoCuidadoCompartilhado.fatoCuidadoCompartilhado.codigoSequencialEvolucao.asc())

        // Each notNull block receives the filter value as it and adds its condition with
        // query.where, which Querydsl combines with AND along with the date range.
        with(resourceContentFilter) {
            // The UF table is reached only through the municipality already left-joined above. The
            // inner join plus the sigla test drop rows with no municipality or a municipality in
            // another state. For example, a row whose evolution municipality is missing is
            // excluded once ufSigla is set.
            notNull(ufSigla) {
                query
                    .innerJoin(QDimensaoUf.dimensaoUf)
                    .on(QDimensaoMunicipio.dimensaoMunicipio.uf().id.eq(QDimensaoUf.dimensaoUf.id))
                    .where(QDimensaoUf.dimensaoUf.sigla.eq(it))
            }

            // Compares the IBGE code of the evolution municipality, so rows with no municipality
            // match are excluded by this test.
            notNull(municipioIbge) {
                query.where(QDimensaoMunicipio.dimensaoMunicipio.ibge.eq(it))
            }

            // Filters by the CNES of the evolution's health unit; the requesting and executing
            // units play no part here.
            notNull(unidadeSaudeCnes) {
                query.where(QDimensaoUnidadeSaude.dimensaoUnidadeSaude.cnes.eq(it))
            }

            // Filters by the INE of the team joined through the evolution team key.
            notNull(equipeIne) {
                query.where(QDimensaoEquipe.dimensaoEquipe.ine.eq(it))
            }

            // Setting lotacaoCbo brings in two tests: the professional CNS must equal the filter's
            // profissionalCns, and the CBO must equal lotacaoCbo. profissionalCns is read here as
            // a plain property and has no notNull block of its own.
            notNull(lotacaoCbo) {
                query.where(
                    QDimensaoProfissional.dimensaoProfissional.cns.eq(profissionalCns)
                        .and(QDimensaoCbo.dimensaoCbo.cbo.eq(it))
                )
            }
        }

        // Runs the query once with every join and filter added above and maps each row into a new
        // DTO through the builder's projection.
        return query.fetch()
    }
}
