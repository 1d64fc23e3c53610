/*
 * Returns statusForaArea from the given ImovelDto directly, with no mapping or interpretation
 * applied.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelStatusForaAreaGetter {

    fun get(imovel: ImovelDto) = imovel.statusForaArea

}
