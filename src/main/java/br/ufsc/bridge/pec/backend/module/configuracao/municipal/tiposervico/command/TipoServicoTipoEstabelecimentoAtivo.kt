/*
 * Holds a service type id paired with an establishment type that uses it.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command

import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum

data class TipoServicoTipoEstabelecimentoAtivo(
    val tipoServicoId: Long,
    val tipoEstabelecimento: TipoEstabelecimentoEnum
)
