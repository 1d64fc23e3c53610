/*
 * Fills the Procedure entry template from a ProcedureRndsDto: the SIGTAP code, the citizen, the
 * date, the performer's CBO and lotação, and the quantity as an extension. Unlike the other
 * converters, the uuid comes from the DTO itself and not from the caller.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.converter

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.rnds.cache.JsonFileCache
import br.ufsc.bridge.pec.backend.module.rnds.model.ProcedureRndsDto
import com.jayway.jsonpath.DocumentContext
import org.springframework.stereotype.Component

/** A procedure of the attendance (SIGTAP code) as a Procedure entry of the RAC bundle, identified by its uuid. */
@Component
class ProcedureRndsToJsonConverter(private val jsonFileCache: JsonFileCache) {

    /**
     * Every field is set and none is deleted. The attendance date goes through DateUtils.parseDate
     * before it is written, so that call decides the form of performedDateTime.
     */
    fun convert(dto: ProcedureRndsDto): DocumentContext =
        jsonFileCache["rnds/ProcedureRAC.json"]
            .set("$.fullUrl", "urn:uuid:transient-${dto.uuid}")
            .set("$.resource.code.coding[0].code", dto.codigoProcedimento)
            .set("$.resource.subject.identifier.value", dto.identificacaoCidadao)
            .set("$.resource.performedDateTime", DateUtils.parseDate(dto.dataAtendimento))
            .set("$.resource.performer[0].function.coding[0].code", dto.cboProfissional)
            .set("$.resource.performer[0].actor.identifier.value", dto.lotacao)
            .set("$.resource.extension[0].valueInteger", dto.quantidadeProcedimento)
}
