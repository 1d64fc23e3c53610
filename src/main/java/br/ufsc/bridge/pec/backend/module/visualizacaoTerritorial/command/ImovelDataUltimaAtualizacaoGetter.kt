/*
 * Returns dataUltimaAtualizacao from the given ImovelDto directly, with whatever type the DTO
 * declares.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelDataUltimaAtualizacaoGetter {

    fun get(imovel: ImovelDto) = imovel.dataUltimaAtualizacao

}
