/*
 * Stateless singleton that returns the uuidDomicilio property of an ImovelDto unchanged.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelUuidDomicilioGetter {

    fun get(imovel: ImovelDto) = imovel.uuidDomicilio

}
