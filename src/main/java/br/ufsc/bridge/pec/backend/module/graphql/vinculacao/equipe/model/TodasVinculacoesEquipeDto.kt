/*
 * Holds one team, its linked teams grouped per establishment, and a nullable count defaulting to
 * 0.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculacao.equipe.model

import br.ufsc.bridge.pec.model.equipe.Equipe

data class TodasVinculacoesEquipeDto(
    val equipeEmulti: Equipe,
    val vinculacoesPorEstabelecimento: List<VinculacaoEquipePorEstabelecimentoDto>,
    val quantidadeVinculacoes: Int? = 0,
)
