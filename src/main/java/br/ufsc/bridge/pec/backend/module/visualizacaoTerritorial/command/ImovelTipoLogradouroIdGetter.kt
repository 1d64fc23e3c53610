/*
 * Returns tipoLogradouroId from an ImovelDto as stored, without resolving it to anything else.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelTipoLogradouroIdGetter{

    fun get(imovel: ImovelDto) = imovel.tipoLogradouroId

}
