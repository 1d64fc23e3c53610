/*
 * Holds one query row: a team, a team linked to it, and the linked team's health unit.
 */
package br.ufsc.bridge.pec.backend.module.vinculacaoequipes.model

import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

data class VinculacoesEquipesQueryDto(
    val equipeEmulti: Equipe,
    val equipeVinculada: Equipe,
    val estabelecimentoVinculada: UnidadeSaude
)
