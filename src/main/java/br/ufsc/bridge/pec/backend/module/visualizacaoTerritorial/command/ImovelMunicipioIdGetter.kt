/*
 * Stateless singleton that returns the municipioId property of an ImovelDto unchanged.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelMunicipioIdGetter{

    fun get(imovel: ImovelDto) = imovel.municipioId

}
