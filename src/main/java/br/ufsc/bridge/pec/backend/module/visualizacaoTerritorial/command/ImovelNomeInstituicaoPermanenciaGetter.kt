/*
 * Singleton that returns nomeInstituicaoPermanencia from an ImovelDto exactly as stored, with no
 * conversion applied.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelNomeInstituicaoPermanenciaGetter {

    fun get(imovel: ImovelDto) = imovel.nomeInstituicaoPermanencia

}
