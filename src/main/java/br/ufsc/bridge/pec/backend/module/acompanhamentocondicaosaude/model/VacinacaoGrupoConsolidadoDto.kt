package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

import br.ufsc.bridge.pec.backend.module.vacinacao.GrupoImunobiologico

/**
 * vacinas is empty, never null, when the grouped map has no entry for this group.
 */
data class VacinacaoGrupoConsolidadoDto(
    val grupoImunobiologico: GrupoImunobiologico,
    val vacinas: List<VacinaAplicadaDto>
)
