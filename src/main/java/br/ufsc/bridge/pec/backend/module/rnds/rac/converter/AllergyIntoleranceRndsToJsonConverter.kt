/*
 * Fills a JSON template of an AllergyIntolerance bundle entry from an AllergyIntoleranceRndsDto,
 * with one JSONPath write for each field. When the DTO has no value for a field, the field is
 * deleted from the template rather than left with its template value, so the entry carries only
 * what is known. Deletions take away the whole enclosing element (code, note, reaction), not only
 * its leaf.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.converter

import br.ufsc.bridge.pec.backend.module.rnds.cache.JsonFileCache
import br.ufsc.bridge.pec.backend.module.rnds.model.AllergyIntoleranceRndsDto
import com.jayway.jsonpath.DocumentContext
import org.springframework.stereotype.Component

/**
 * An allergy of the citizen as an AllergyIntolerance entry of the RAC bundle, identified by [uuid]: its agent by CBARA,
 * immunobiological or medicine code (the first known), its certainty and criticality in HL7 FHIR's value sets; what is
 * unknown is left out.
 */
@Component
class AllergyIntoleranceRndsToJsonConverter(private val jsonFileCache: JsonFileCache) {

    fun convert(dto: AllergyIntoleranceRndsDto, uuid: Int): DocumentContext {
        // set returns the DocumentContext, so the writes chain. The fullUrl is built from the
        // caller's uuid; for example, 7 gives urn:uuid:transient-7.
        val json = jsonFileCache["rnds/AllergyIntoleranceRAC.json"]
            .set("$.fullUrl", "urn:uuid:transient-$uuid")
            .set("$.resource.extension[0].valueCodeableConcept.coding[0].code", dto.categoria)
            .set("$.resource.patient.identifier.value", dto.identificacaoCidadao)

        // The code system comes from the first non-null code in the order CBARA, immunobiological,
        // medicine. For example, with only a medicine code the system ends in BRMedicamento. With
        // no code at all, the pair falls back to (null, null).
        val (sistemaAgente, agente) = listOf(
            "BRCBARA" to dto.agenteCausadorCodigoCbara,
            "BRImunobiologico" to dto.agenteCausadorVacina,
            "BRMedicamento" to dto.agenteCausadorMedicamento,
        ).firstOrNull { it.second != null } ?: (null to null)
        // Without an agent, the whole code element is removed instead of keeping the template's
        // coding.
        if (agente != null) {
            json.set("$.resource.code.coding[0].system", "http://www.bradebex.gov.br/fhir/r4/CodeSystem/$sistemaAgente")
                .set("$.resource.code.coding[0].code", agente)
        } else json.delete("$.resource.code")

        // A null grauCerteza, or a null status inside it, removes the whole status element.
        dto.grauCerteza?.clinicalStatus?.let { json.set("$.resource.clinicalStatus.coding[0].code", it) }
            ?: json.delete("$.resource.clinicalStatus")
        dto.grauCerteza?.verificationStatus?.let { json.set("$.resource.verificationStatus.coding[0].code", it) }
            ?: json.delete("$.resource.verificationStatus")
        // Criticality is written as the enum's codigo, not its name.
        dto.criticidade?.let { json.set("$.resource.criticality", it.codigo) } ?: json.delete("$.resource.criticality")
        dto.dataHoraInicio?.let { json.set("$.resource.onsetDateTime", it.toString()) } ?: json.delete("$.resource.onsetDateTime")
        dto.observacao?.let { json.set("$.resource.note[0].text", it) } ?: json.delete("$.resource.note")
        // Only one manifestation code is written, at reaction[0]; with none, the whole reaction
        // array is removed.
        dto.manifestacoes?.let { json.set("$.resource.reaction[0].manifestation[0].coding[0].code", it.codeRnds) }
            ?: json.delete("$.resource.reaction")
        return json
    }
}
