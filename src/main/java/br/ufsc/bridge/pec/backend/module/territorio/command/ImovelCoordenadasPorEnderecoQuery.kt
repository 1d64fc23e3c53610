/*
 * Looks up stored coordinates for an address by reading domicile records of street-address type
 * that match the input municipality, street type, neighbourhood and street. Only rows with both
 * latitude and longitude set are kept, and the one with the lowest id is returned.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.gov.braretro.persistence.utils.QueryUtils
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelCoordenadasDto
import br.ufsc.bridge.pec.backend.module.territorio.model.ImovelCoordenadasPorEnderecoInput
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio
import org.springframework.stereotype.Repository

@Repository
class ImovelCoordenadasPorEnderecoQuery(private val queryFactory: JPASQLQueryFactory) {

    fun execute(input: ImovelCoordenadasPorEnderecoInput): ImovelCoordenadasDto? {
        // The projection fills only the latitude and longitude of the returned object from the two
        // domicile columns.
        val select = select(ImovelCoordenadasDto::class) {
            val latitude = QCdsDomicilio.cdsDomicilio.latitude
            latitude bind ImovelCoordenadasDto::latitude

            val longitude = QCdsDomicilio.cdsDomicilio.longitude
            longitude bind ImovelCoordenadasDto::longitude
        }

        return queryFactory.query()
            .select(select)
            .from(QCdsDomicilio.cdsDomicilio)
            .where(QCdsDomicilio.cdsDomicilio.tipoEnderecoId.eq(TipoEnderecoEnum.LOGRADOURO.id))
            .where(QCdsDomicilio.cdsDomicilio.municipioId.eq(input.municipioId))
            .where(QCdsDomicilio.cdsDomicilio.tipoLogradouroId.eq(input.tipoLogradouroId))
            .where(QCdsDomicilio.cdsDomicilio.bairroFiltro.eq(QueryUtils.textoFiltro(input.bairro)))
            .where(QCdsDomicilio.cdsDomicilio.logradouroFiltro.eq(QueryUtils.textoFiltro(input.logradouro)))
            .where(QCdsDomicilio.cdsDomicilio.latitude.isNotNull)
            .where(QCdsDomicilio.cdsDomicilio.longitude.isNotNull)
            .orderBy(QCdsDomicilio.cdsDomicilio.id.asc())
            .fetchFirst()
    }
}
