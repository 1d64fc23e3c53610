package br.ufsc.bridge.pec.backend.module.atendimento.model

/**
 * A blank women's-health requisition form of an attendance: the same ids as the screening forms' base input.
 */
typealias ImpressaoRequisicaoExameSaudeMulherInput = ImpressaoRequisicaoRastreioCancerBaseInput
