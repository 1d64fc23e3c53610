package br.ufsc.bridge.pec.backend.module.atendimento.model

import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model.AntecedentesAuditorDto

/**
 * What the audit of a saved individual attendance needs from before the save: the family history
 * before and after it, and the child-care text computed beforehand.
 */
data class SalvarAtendimentoIndividualAuditoriaDto(
    val antecedentesAuditorDto: AntecedentesAuditorDto,
    val auditoriaPuericultura: String?,
)
