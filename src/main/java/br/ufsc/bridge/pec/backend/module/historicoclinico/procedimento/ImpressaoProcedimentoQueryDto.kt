/*
 * Groups one ImpressaoProcedimentoDto with its fatoProcedAtendId, two optional CIAP filter strings
 * and a HistoricoMedicaoDto, so they travel together as one immutable value.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.procedimento

import br.gov.bradebex.esus.user.prontuario.evolucaosoap.historico.HistoricoMedicaoDto

data class ImpressaoProcedimentoQueryDto(
    val fatoProcedAtendId: Long,
    val filtroCiapMotivoConsulta: String?,
    val filtroCiapPlano: String?,
    val medicoes: HistoricoMedicaoDto,
    val dto: ImpressaoProcedimentoDto
)
