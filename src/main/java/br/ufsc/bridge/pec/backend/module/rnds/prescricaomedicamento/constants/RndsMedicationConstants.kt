/*
 * JSONPath expressions, rooted at a bundle entry, for a Medication resource's fullUrl, code and
 * form.
 */
package br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.constants

object RndsMedicationConstants {

    const val IDENTIFICADOR_RECURSO = "$.fullUrl"
    const val CODIGO_MEDICAMENTO = "$.resource.code.coding[0].code"
    const val UNIDADE_MEDIDA_FORNECIMENTO = "$.resource.form.coding[0].code"
}
