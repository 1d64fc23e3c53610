/*
 * Lists the streets of a territory page by page, each with how many distinct domiciles lie on it.
 * The shared base query from ImoveisLogradouroQuery supplies the joins and filters for the input.
 * It is run twice on the same input: once grouped, ordered and projected into
 * LogradouroTerritorioDto rows, and once to count the distinct groups for the page total. The
 * grouping compares names and neighbourhoods in upper case, so spelling that differs only by case
 * merges into one street.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.LogradouroTerritorioDto
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioMicroareaQueryInput
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.endereco.q4.QTipoLogradouro
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio

import com.querydsl.core.types.dsl.StringExpression

import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class LogradourosByEquipeMicroareaPagingQuery(
    private val imoveisLogradouroQuery: ImoveisLogradouroQuery
) {
    /**
     * Builds the grouped, ordered page query, counts the groups separately, and returns the
     * requested page together with that total.
     */
    fun execute(input: TerritorioMicroareaQueryInput): Page<LogradouroTerritorioDto> {
        return imoveisLogradouroQuery.query(input)
            .select(SelectBuilder(LogradouroTerritorioDto::class).apply {
                // The id is built only from grouped columns, so it has a single value for each
                // result row.
                bind(logradouroIdExpression, LogradouroTerritorioDto::id)
                // Upper-casing here matches the groupBy, so rows such as "Rua A" and "RUA A" that
                // agree on every other grouped column collapse into one DTO.
                bind(QCdsDomicilio.cdsDomicilio.logradouro.upper(), LogradouroTerritorioDto::logradouro)
                bind(QCdsDomicilio.cdsDomicilio.bairro.upper(), LogradouroTerritorioDto::bairro)
                bind(QCdsDomicilio.cdsDomicilio.cep, LogradouroTerritorioDto::cep)
                bind(QCdsDomicilio.cdsDomicilio.municipioId, LogradouroTerritorioDto::municipioId)
                bind(QTipoLogradouro.tipoLogradouro.nome, LogradouroTerritorioDto::tipoLogradouroNome)
                bind(QTipoLogradouro.tipoLogradouro.id, LogradouroTerritorioDto::tipoLogradouroId)
                bind(QTipoLogradouro.tipoLogradouro.dne, LogradouroTerritorioDto::tipoLogradouroDne)
                // Counts distinct domicile ids per group; in the example above the two domiciles
                // give numeroImoveis 2.
                bind(QCdsDomicilio.cdsDomicilio.id.countDistinct(), LogradouroTerritorioDto::numeroImoveis)
                // The stored tipoEnderecoId is mapped to its enum value through
                // TipoEnderecoEnum.getEnumById.
                bind(QCdsDomicilio.cdsDomicilio.tipoEnderecoId, LogradouroTerritorioDto::tipoEndereco) {
                    TipoEnderecoEnum.getEnumById(it)
                }
            }.build())
            .groupBy(
                QCdsDomicilio.cdsDomicilio.logradouro.upper(),
                QCdsDomicilio.cdsDomicilio.municipioId,
                QCdsDomicilio.cdsDomicilio.bairro.upper(),
                QCdsDomicilio.cdsDomicilio.cep,
                QCdsDomicilio.cdsDomicilio.tipoEnderecoId,
                QTipoLogradouro.tipoLogradouro.nome,
                QTipoLogradouro.tipoLogradouro.id,
                QTipoLogradouro.tipoLogradouro.dne
            )
            .orderBy(
                QTipoLogradouro.tipoLogradouro.nome.asc(),
                QCdsDomicilio.cdsDomicilio.logradouro.upper().asc(),
                QCdsDomicilio.cdsDomicilio.bairro.upper().asc()
            )
            .let {
                // The total is counted in a separate query over the same filters, as the distinct
                // number of grouped column combinations. A missing result counts as zero.
                val totalElements = imoveisLogradouroQuery.query(input)
                    .select(
                        QTipoLogradouro.tipoLogradouro.nome.nullSafeConcat()
                            .concat(QCdsDomicilio.cdsDomicilio.logradouro.upper())
                            .concat(QCdsDomicilio.cdsDomicilio.bairro.upper().coalesce(""))
                            .concat(QCdsDomicilio.cdsDomicilio.cep.nullSafeConcat())
                            .concat("|")
                            .concat(QCdsDomicilio.cdsDomicilio.municipioId.stringValue().coalesce(""))
                            .concat("|")
                            .concat(QCdsDomicilio.cdsDomicilio.tipoEnderecoId.stringValue().coalesce(""))
                            .countDistinct()
                    )
                    .fetchOne() ?: 0L
                // Hands the grouped query and the separately computed total to the wrapper, which
                // fetches the page selected by input.pageParams.
                SpringQueryWrapper.wrap(it).fetchPage(totalElements, input.pageParams)
            }
    }

    // Identifies a logradouro by its type, name, neighbourhood and CEP
    val logradouroIdExpression: StringExpression = QTipoLogradouro.tipoLogradouro.nome.nullSafeConcat()
        .concat(QCdsDomicilio.cdsDomicilio.logradouro.upper())
        .concat(QCdsDomicilio.cdsDomicilio.bairro.upper())
        .concat(QCdsDomicilio.cdsDomicilio.cep.nullSafeConcat())

}
