/*
 * Pairs each requested immunobiological group with its applied vaccines, producing one record per
 * group in the given list's order.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

import br.ufsc.bridge.pec.backend.module.vacinacao.GrupoImunobiologico

fun Map<GrupoImunobiologico, List<VacinaAplicadaDto>>?.toVacinacaoGrupoConsolidado(grupos: List<GrupoImunobiologico>): List<VacinacaoGrupoConsolidadoDto> {
    return grupos.map { grupo ->
        val vacinas = this?.get(grupo) ?: emptyList()
        VacinacaoGrupoConsolidadoDto(grupoImunobiologico = grupo, vacinas = vacinas)
    }
}

data class VacinacaoGrupoConsolidadoDto(
    val grupoImunobiologico: GrupoImunobiologico,
    val vacinas: List<VacinaAplicadaDto>
)
