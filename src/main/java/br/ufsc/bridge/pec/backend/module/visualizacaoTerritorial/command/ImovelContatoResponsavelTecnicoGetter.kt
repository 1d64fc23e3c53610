/*
 * Stateless singleton that reads contatoResponsavelTecnico from an ImovelDto and passes the value
 * through unchanged.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelContatoResponsavelTecnicoGetter {

    fun get(imovel: ImovelDto) = imovel.contatoResponsavelTecnico

}
