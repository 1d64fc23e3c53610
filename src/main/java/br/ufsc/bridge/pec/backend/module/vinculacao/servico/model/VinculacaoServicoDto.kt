/*
 * One reference unit with its linked units; VinculacaoServicoDtoQuery leaves the count at zero.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.model

import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

data class VinculacaoServicoDto(
    val referencia: UnidadeSaude,
    val vinculacoes: List<UnidadeSaude> = emptyList(),
    val quantidadeVinculacoes: Int? = 0
)
