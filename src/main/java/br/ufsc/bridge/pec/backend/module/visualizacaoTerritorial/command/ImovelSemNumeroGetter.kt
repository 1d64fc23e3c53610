/*
 * Returns semNumero as a nullable Boolean, so callers must treat null separately from true and
 * false.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelSemNumeroGetter {

    fun get(imovel: ImovelDto): Boolean? = imovel.semNumero

}
