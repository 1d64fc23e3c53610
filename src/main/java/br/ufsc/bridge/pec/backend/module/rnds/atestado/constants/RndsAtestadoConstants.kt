/*
 * JSONPath expressions into the atestado template that the converter fills. Each path starts at
 * the entry root: fullUrl sits at the top, and the other fields are read under resource.
 */
package br.ufsc.bridge.pec.backend.module.rnds.atestado.constants

object RndsAtestadoConstants {

    const val IDENTIFICADOR_RECURSO = "$.fullUrl"
    const val IDENTIFICACAO_CIDADAO = "$.resource.subject.identifier.value"
    const val DATA_INICIO_AFASTAMENTO = "$.resource.activity[0].detail.scheduledTiming.event[0]"
    const val DIAS_AFASTAMENTO = "$.resource.activity[0].detail.scheduledTiming.repeat.count"
    const val REFERENCIA_CONDITION = "$.resource.addresses[0].reference"
    const val ADDRESSES = "$.resource.addresses"
    const val CODIGO_CID10 = "$.resource.code.coding[0].code"
}
