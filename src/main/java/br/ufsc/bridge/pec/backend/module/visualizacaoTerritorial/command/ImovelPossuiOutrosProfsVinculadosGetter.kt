/*
 * Returns possuiOutrosProfsVinculados from an ImovelDto unchanged, reading the flag without
 * recomputing it.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelPossuiOutrosProfsVinculadosGetter {

    fun get(imovel: ImovelDto) = imovel.possuiOutrosProfsVinculados

}
