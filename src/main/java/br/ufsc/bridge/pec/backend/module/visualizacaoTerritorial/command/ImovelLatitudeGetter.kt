/*
 * Returns the latitude of an ImovelDto unchanged, with no parsing or range checking.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelLatitudeGetter {

    fun get(imovel: ImovelDto) = imovel.latitude

}
