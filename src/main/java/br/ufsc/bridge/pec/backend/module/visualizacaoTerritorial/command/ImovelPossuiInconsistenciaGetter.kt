/*
 * Returns the possuiInconsistencia flag of an ImovelDto unchanged, and nothing is recomputed here.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto

internal object ImovelPossuiInconsistenciaGetter {

    fun get(imovel: ImovelDto) = imovel.possuiInconsistencia

}
