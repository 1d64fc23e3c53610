/*
 * Returns nomeResponsavelTecnico from the given ImovelDto as is, without any transformation.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelNomeResponsavelTecnicoGetter {

    fun get(imovel: ImovelDto) = imovel.nomeResponsavelTecnico

}
