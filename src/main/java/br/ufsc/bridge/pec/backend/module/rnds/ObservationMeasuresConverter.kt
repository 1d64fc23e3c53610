/*
 * Turns one ObservationMeasuresDto into Observation JSON documents, each a fresh copy of the
 * ObservationRAC template with its LOINC code set by observation. convert visits the measurements
 * in a fixed order and numbers every entry by base plus the count already built.
 */
package br.ufsc.bridge.pec.backend.module.rnds

import br.ufsc.bridge.pec.backend.module.rnds.ObservationMeasuresConstants.CODESYSTEM_TIPO_ALEITAMENTO
import br.ufsc.bridge.pec.backend.module.rnds.ObservationMeasuresConstants.CODIGO_ORIGEM_MEDIDA
import br.ufsc.bridge.pec.backend.module.rnds.ObservationMeasuresConstants.IDENTIFICADOR_RECURSO
import br.ufsc.bridge.pec.backend.module.rnds.ObservationMeasuresConstants.UNIDADE_MEDIDA
import br.ufsc.bridge.pec.backend.module.rnds.ObservationMeasuresConstants.VALOR_MEDIDA
import br.ufsc.bridge.pec.backend.module.rnds.ObservationMeasuresConstants.VALUE_QUANTITY
import br.ufsc.bridge.pec.backend.module.rnds.cache.JsonFileCache
import br.ufsc.bridge.pec.backend.module.rnds.model.ObservationMeasuresDto
import com.jayway.jsonpath.DocumentContext
import org.springframework.stereotype.Component

/**
 * The measurements of an attendance as Observation entries of the RAC bundle (LOINC codes of
 * ObservationMeasuresConstants), numbered from [convert]'s base in the order below; a measurement not taken gives none.
 */
@Component
class ObservationMeasuresConverter(private val jsonFileCache: JsonFileCache) {

    /**
     * With base 3 and only weight and height recorded, the entries get transient-3 and
     * transient-4. Nothing recorded gives an empty list.
     */
    fun convert(dto: ObservationMeasuresDto, base: Int): List<DocumentContext> {
        val observations = mutableListOf<DocumentContext>()
        fun quantidade(loinc: String, valor: String?, unidade: String?) {
            // A comma counts as the decimal separator, so "70,5" becomes 70.5. A null or
            // unparsable value returns early without adding an entry or using up a number.
            val numero = valor?.replace(',', '.')?.toBigDecimalOrNull() ?: return
            observations.add(observation(loinc, base + observations.size).set(VALOR_MEDIDA, numero).apply {
                // Counts such as abortions and pregnancies pass no unit, so the template's unit
                // code is removed instead of set.
                unidade?.let { set(UNIDADE_MEDIDA, it) } ?: delete("$.resource.valueQuantity.code")
            })
        }
        quantidade(ObservationMeasuresConstants.LOINC_PESO_2, dto.peso, ObservationMeasuresConstants.UNIDADE_MEDIDA_KG)
        quantidade(ObservationMeasuresConstants.LOINC_ALTURA_2, dto.altura, ObservationMeasuresConstants.UNIDADE_MEDIDA_CM)
        quantidade(ObservationMeasuresConstants.LOINC_CIRCUNFERENCIA_ABDOMINAL, dto.circunferenciaAbdominal, ObservationMeasuresConstants.UNIDADE_MEDIDA_CM)
        quantidade(ObservationMeasuresConstants.LOINC_PERIMETRO_CEFALICO, dto.perimetroCefalico, ObservationMeasuresConstants.UNIDADE_MEDIDA_CM)
        // the blood pressure is kept as "systolic/diastolic"
        dto.pressao?.split('/')?.takeIf { it.size == 2 }?.let { (sistolica, diastolica) ->
            quantidade(ObservationMeasuresConstants.LOINC_PRESSAO_SISTOLICA, sistolica.trim(), ObservationMeasuresConstants.UNIDADE_MEDIDA_PRESSAO)
            // Only a value with exactly one slash is split: "120/80" gives two entries, while
            // "120" or "120/80/90" gives none. Each half is parsed on its own, so an unreadable
            // systolic still lets the diastolic through.
            quantidade(ObservationMeasuresConstants.LOINC_PRESSAO_DIASTOLICA, diastolica.trim(), ObservationMeasuresConstants.UNIDADE_MEDIDA_PRESSAO)
        }
        quantidade(ObservationMeasuresConstants.LOINC_ABORTOS, dto.numeroAbortos, null)
        quantidade(ObservationMeasuresConstants.LOINC_GESTACOES, dto.quantidadeGestacoes, null)
        quantidade(ObservationMeasuresConstants.LOINC_IG, dto.idadeGestacional, ObservationMeasuresConstants.UNIDADE_MEDIDA_IG)
        // Each exam with weeks adds a further gestational-age entry, with the days turned into a
        // fraction of a week: 30 weeks and 3 days give about 30.43. Missing days count as zero,
        // and an exam without weeks adds nothing.
        dto.igExames?.forEach { exame ->
            exame.idadeSemanasGestacionalEco?.let { semanas ->
                quantidade(ObservationMeasuresConstants.LOINC_IG, (semanas + (exame.idadeDiasGestacionalEco ?: 0) / 7.0).toString(), ObservationMeasuresConstants.UNIDADE_MEDIDA_IG)
            }
        }
        dto.dum?.let {
            observations.add(observation(ObservationMeasuresConstants.LOINC_DUM, base + observations.size).apply {
                // An Observation holds a single value[x], so the quantity is dropped before the
                // date is put. The date is written as yyyy-MM-dd in the JVM's default time zone.
                delete(VALUE_QUANTITY)
                put("$.resource", "valueDateTime", java.sql.Date(it.time).toLocalDate().toString())
            })
        }
        dto.tipoAleitamento?.let {
            observations.add(observation(ObservationMeasuresConstants.LOINC_ALEITAMENTO_MATERNO, base + observations.size).apply {
                delete(VALUE_QUANTITY)
                put("$.resource", "valueCodeableConcept", mapOf("coding" to listOf(mapOf("system" to CODESYSTEM_TIPO_ALEITAMENTO, "code" to it.id.toString()))))
            })
        }
        return observations
    }

    /**
     * Parses a new template copy on every call, so entries never share state.
     */
    private fun observation(loinc: String, uuid: Int): DocumentContext =
        jsonFileCache["rnds/ObservationRAC.json"]
            .set(IDENTIFICADOR_RECURSO, "urn:uuid:transient-$uuid")
            .set(CODIGO_ORIGEM_MEDIDA, loinc)
}
