/*
 * Returns dataUltimaVisita from the given ImovelDto directly, with whatever type the DTO declares.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelDataUltimaVisitaGetter {

    fun get(imovel: ImovelDto) = imovel.dataUltimaVisita

}
