/*
 * Fills the CarePlan entry template with the plan text and the citizen's identifier, and builds
 * fullUrl from the uuid the caller gives.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.converter

import br.ufsc.bridge.pec.backend.module.rnds.cache.JsonFileCache
import br.ufsc.bridge.pec.backend.module.rnds.model.CarePlanRndsDto
import com.jayway.jsonpath.DocumentContext
import org.springframework.stereotype.Component

/** The plan of the attendance as a CarePlan entry of the RAC bundle, identified by [uuid]. */
@Component
class CarePlanRndsToJsonConverter(private val jsonFileCache: JsonFileCache) {

    /**
     * Unlike the allergy entry, nothing is deleted here: a null description or identifier is
     * written into the template as a null value.
     */
    fun convert(dto: CarePlanRndsDto, uuid: Int): DocumentContext =
        jsonFileCache["rnds/CarePlanRAC.json"]
            .set("$.fullUrl", "urn:uuid:transient-$uuid")
            .set("$.resource.subject.identifier.value", dto.identificacaoCidadao)
            .set("$.resource.description", dto.observacaoPlano)
}
