/*
 * Pairs one establishment with the list of teams shown under it in TodasVinculacoesEquipeDto.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculacao.equipe.model

import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

data class VinculacaoEquipePorEstabelecimentoDto(
    val estabelecimento: UnidadeSaude,
    val equipes: List<Equipe>,
)
