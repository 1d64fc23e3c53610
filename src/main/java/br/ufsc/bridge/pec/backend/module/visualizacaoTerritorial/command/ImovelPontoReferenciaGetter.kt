/*
 * Returns pontoReferencia from an ImovelDto as a nullable String, so callers must handle null.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelPontoReferenciaGetter {

    fun get(imovel: ImovelDto): String? {
        return imovel.pontoReferencia;
    }

}
