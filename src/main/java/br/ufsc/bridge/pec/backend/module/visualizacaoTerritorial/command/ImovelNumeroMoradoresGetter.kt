/*
 * Returns numeroMoradores from the given ImovelDto directly, with no counting or validation here.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelNumeroMoradoresGetter {

    fun get(imovel: ImovelDto) = imovel.numeroMoradores

}
