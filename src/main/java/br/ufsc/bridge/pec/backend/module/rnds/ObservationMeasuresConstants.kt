/*
 * Gathers shared JsonPath locations, measure codes, unit strings and a code system URL for
 * building or reading measurement observation JSON.
 */
package br.ufsc.bridge.pec.backend.module.rnds

object ObservationMeasuresConstants {
  /**
   * Paths are JsonPath expressions rooted at an entry, whose resource field holds the observation.
   */
  const val IDENTIFICADOR_RECURSO = "$.fullUrl"
  const val ORIGEM_MEDIDA_EXTENSION = "$.resource.extension"
  const val CODIGO_ORIGEM_MEDIDA_EXTENSION = "$.resource.extension[0].valueCodeableConcept.coding[0].code"
  const val CODIGO_ORIGEM_MEDIDA = "$.resource.code.coding[0].code"
  const val VALUE_QUANTITY = "$.resource.valueQuantity"
  const val VALUE_QUANTITY_SYSTEM = "$.resource.valueQuantity.system"
  const val VALUE_QUANTITY_CODE = "$.resource.valueQuantity.code"
  const val VALOR_MEDIDA = "$.resource.valueQuantity.value"
  /**
   * Same path as VALUE_QUANTITY_CODE, so both names address one field.
   */
  const val UNIDADE_MEDIDA = "$.resource.valueQuantity.code"
  const val VALOR_DATA = "$.resource.valueDateTime"
  /**
   * Height and weight each have a second code constant carrying the suffix _2.
   */
  const val LOINC_ALTURA = "3137-7"
  const val LOINC_ALTURA_2 = "8302-2"
  const val LOINC_PESO = "3141-9"
  const val LOINC_PESO_2 = "29463-7"
  const val LOINC_CIRCUNFERENCIA_ABDOMINAL = "8280-0"
  const val LOINC_PERIMETRO_CEFALICO = "9843-4"
  const val LOINC_PRESSAO_SISTOLICA = "8480-6"
  const val LOINC_PRESSAO_DIASTOLICA = "8462-4"
  const val LOINC_ABORTOS = "11612-9"
  const val LOINC_GESTACOES = "11996-6"
  const val LOINC_DUM = "8665-2"
  const val LOINC_ALEITAMENTO_MATERNO = "63895-7"
  const val LOINC_IG = "11885-1"
  /**
   * Unit strings, each a plain text value with no path.
   */
  const val UNIDADE_MEDIDA_CM = "cm"
  const val UNIDADE_MEDIDA_KG = "kg"
  const val UNIDADE_MEDIDA_PRESSAO = "mm[Hg]"
  const val UNIDADE_MEDIDA_IG = "wk"
  const val CODESYSTEM_TIPO_ALEITAMENTO = "http://www.bradebex.gov.br/fhir/r4/CodeSystem/BRTipoAleitamentoMaterno"
}
