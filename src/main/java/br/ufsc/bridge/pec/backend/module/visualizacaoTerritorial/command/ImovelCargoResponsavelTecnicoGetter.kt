/*
 * Singleton that reads cargoResponsavelTecnico from an ImovelDto and returns it with no
 * conversion.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelCargoResponsavelTecnicoGetter {

    fun get(imovel: ImovelDto) = imovel.cargoResponsavelTecnico

}
