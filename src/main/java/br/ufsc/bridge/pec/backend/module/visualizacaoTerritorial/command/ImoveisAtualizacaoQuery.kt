/*
 * Lists the domiciles whose latest form can be used for an update: the address query is narrowed
 * to those whose last form is the current, sent version at or above the minimum territory version,
 * and that have no recorded error. query() builds this on ImoveisLogradouroQuery.query(input) and
 * leaves the projection open so callers can select or count. execute() projects each row to a pair
 * of domicile id and transmission-record id.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.gov.bradebex.esus.model.cds.StatusFichaEnum
import br.gov.bradebex.esus.model.cds.cadastrodomiciliar.q4.QCdsCadastroDomiciliar
import br.ufsc.bridge.pec.backend.integration.model.territorio.ImovelTerritorioDto
import br.ufsc.bridge.pec.backend.module.territorio.model.VERSAO_MINIMA_FICHAS_TERRITORIO
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioMicroareaQueryInput
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QTerritorioDomicilioErro
import br.ufsc.bridge.pec.model.transmissao.q4.QDadoTransp

import com.querydsl.jpa.sql.JPASQLQuery

import org.apache.commons.lang3.BooleanUtils
import org.springframework.stereotype.Repository

@Repository
class ImoveisAtualizacaoQuery(
    private val imoveisLogradouroQuery: ImoveisLogradouroQuery
) {

    fun execute(input: TerritorioMicroareaQueryInput): Set<ImovelTerritorioDto> {
        return query(input)
            .select(
                SelectBuilder(ImovelTerritorioDto::class).apply {
                    bind(QCdsDomicilio.cdsDomicilio.id, ImovelTerritorioDto::imovelId)
                    bind(QDadoTransp.dadoTransp.id, ImovelTerritorioDto::dadoTranspId)
                }.build()
            )
            .fetch()
            .map{ ImovelTerritorioDto(
                imovelId = it.imovelId,
                dadoTranspId = it.dadoTranspId,
            ) }
            .toSet()
    }

    /**
     * The flag defaults to false here, so the indigenous-address joins of the base query are never
     * added. The two inner joins keep only domiciles whose uuidUltimaFicha matches both a cadastro
     * row and a transmission row.
     */
    fun query(input: TerritorioMicroareaQueryInput): JPASQLQuery<*> {
        return imoveisLogradouroQuery.query(input)
            .join(QCdsCadastroDomiciliar.cdsCadastroDomiciliar)
                .on(QCdsDomicilio.cdsDomicilio.uuidUltimaFicha.eq(QCdsCadastroDomiciliar.cdsCadastroDomiciliar.uuid))
            .join(QDadoTransp.dadoTransp)
                .on(QCdsDomicilio.cdsDomicilio.uuidUltimaFicha.eq(QDadoTransp.dadoTransp.uuidFicha))
            .leftJoin(QTerritorioDomicilioErro.territorioDomicilioErro)
                .on(QCdsDomicilio.cdsDomicilio.id.eq(QTerritorioDomicilioErro.territorioDomicilioErro.domicilioId))
            .where(QCdsCadastroDomiciliar.cdsCadastroDomiciliar.statusVersaoAtual.eq(BooleanUtils.toInteger(true)))
            .where(QDadoTransp.dadoTransp.versao.goe(VERSAO_MINIMA_FICHAS_TERRITORIO))
            .where(QCdsCadastroDomiciliar.cdsCadastroDomiciliar.statusFicha.eq(StatusFichaEnum.ENVIADA.id.toInt()))
            .where(QTerritorioDomicilioErro.territorioDomicilioErro.id.isNull())
    }

}
