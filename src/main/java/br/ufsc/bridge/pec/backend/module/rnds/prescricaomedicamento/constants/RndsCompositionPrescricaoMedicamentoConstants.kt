/*
 * Holds JSONPath expressions for the Composition header fields of a bundle entry. Each path is
 * rooted at the entry, so fullUrl sits beside resource, and section[0].entry holds the
 * prescription references.
 */
package br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.constants

object RndsCompositionPrescricaoMedicamentoConstants {

    /**
     * Composition — infraestrutura / header
     */
    const val UUID_COMPOSITION = "$.fullUrl"
    const val IDENTIFICACAO_CIDADAO = "$.resource.subject.identifier.value"
    const val DATA_ATENDIMENTO = "$.resource.date"
    const val ULTIMA_ATUALIZACAO = "$.resource.meta.lastUpdated"
    const val CNES_UNIDADE_SAUDE = "$.resource.author[0].identifier.value"
    const val REFERENCIAS_PRESCRICAO_MEDICAMENTO = "$.resource.section[0].entry"
}
