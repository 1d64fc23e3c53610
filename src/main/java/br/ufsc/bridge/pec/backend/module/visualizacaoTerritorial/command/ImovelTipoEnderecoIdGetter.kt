/*
 * Returns tipoEnderecoId from an ImovelDto as stored, without resolving it to anything else.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelTipoEnderecoIdGetter {

    fun get(imovel: ImovelDto) = imovel.tipoEnderecoId

}
