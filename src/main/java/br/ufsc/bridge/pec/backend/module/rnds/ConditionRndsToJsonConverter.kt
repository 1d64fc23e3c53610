/*
 * Fills a Condition JSON template, fetched from JsonFileCache, with the values of a
 * ConditionRndsDto. convert loads the template and hands it to build, which writes the profile,
 * fullUrl, clinical status, code, subject and note paths into that document and returns it. Where
 * an optional DTO value is absent, build deletes the matching element from the document.
 */
package br.ufsc.bridge.pec.backend.module.rnds

import br.ufsc.bridge.pec.backend.module.rnds.cache.JsonFileCache
import br.ufsc.bridge.pec.backend.module.rnds.model.ConditionRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.rac.model.StatusResolucaoProblemRndsEnum
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import com.jayway.jsonpath.DocumentContext
import org.springframework.stereotype.Component

@Component
open class ConditionRndsToJsonConverter(
    val jsonFileCache: JsonFileCache
) {
    fun convert(dto: ConditionRndsDto): DocumentContext {
        val jsonCondition =
            jsonFileCache.get("rnds/ConditionRAC.json")
        return this.build(jsonCondition, dto)
    }

    fun build(jsonCondition: DocumentContext, dto: ConditionRndsDto): DocumentContext {
        // cid10 takes precedence over ciap; this label picks the code system, and the code value
        // further down follows the same precedence so system and code stay paired.
        val cidCiapLabel: String = dto.cid10.notNull {
            "BRCID10"
        } ?: "BRCIAP2"
        val profileLabel: String = dto.isProfileCid10.isTrue {
            "BRCID10Avaliado-1.0"
        } ?: "BRProblemaDiagnostico"

        jsonCondition.set(
            "$.resource.meta.profile[0]",
            "http://www.bradebex.gov.br/fhir/r4/StructureDefinition/$profileLabel"
        )

        jsonCondition.set("$.fullUrl", "urn:uuid:transient-${dto.uuid}")

        // With no resolution state, the whole clinicalStatus element is removed instead of being
        // filled.
        dto.estadoResolucaoProblema.notNull { situacao ->
            jsonCondition.set(
                "$.resource.clinicalStatus.coding[0].code",
                StatusResolucaoProblemRndsEnum.getById(situacao.id.toLong()).codigoRnds
            )
        } ?: jsonCondition.delete("$.resource.clinicalStatus")

        jsonCondition.set(
            "$.resource.code.coding[0].system",
            "http://www.bradebex.gov.br/fhir/r4/CodeSystem/$cidCiapLabel"
        )

        // cid10 when present, otherwise ciap, matching the system chosen through cidCiapLabel.
        jsonCondition.set(
            "$.resource.code.coding[0].code",
            dto.cid10 ?: dto.ciap
        )

        jsonCondition.set(
            "$.resource.subject.identifier.value",
            dto.identificacaoCidadao
        )

        // The note array is dropped when there is no observation text.
        dto.observacaoProblema.notNull {
            jsonCondition.set(
                "$.resource.note[0].text",
                dto.observacaoProblema
            )
        } ?: jsonCondition.delete("$.resource.note")

        return jsonCondition
    }
}
