/*
 * Turns an AtestadoRndsDto into JSON documents. It always builds the atestado from the cached
 * template, and adds a Condition document only when a CID10 code is present. The two documents are
 * linked by transient URNs: the atestado uses uuid and the Condition uses uuid plus 1. So uuid
 * must be set before convert is called. The atestado's addresses point at that Condition, or are
 * removed when there is no CID10 code.
 */
package br.ufsc.bridge.pec.backend.module.rnds.atestado.converter

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.rnds.ConditionRndsToJsonConverter
import br.ufsc.bridge.pec.backend.module.rnds.atestado.constants.RndsAtestadoConstants.ADDRESSES
import br.ufsc.bridge.pec.backend.module.rnds.atestado.constants.RndsAtestadoConstants.DATA_INICIO_AFASTAMENTO
import br.ufsc.bridge.pec.backend.module.rnds.atestado.constants.RndsAtestadoConstants.DIAS_AFASTAMENTO
import br.ufsc.bridge.pec.backend.module.rnds.atestado.constants.RndsAtestadoConstants.IDENTIFICACAO_CIDADAO
import br.ufsc.bridge.pec.backend.module.rnds.atestado.constants.RndsAtestadoConstants.IDENTIFICADOR_RECURSO
import br.ufsc.bridge.pec.backend.module.rnds.atestado.constants.RndsAtestadoConstants.REFERENCIA_CONDITION
import br.ufsc.bridge.pec.backend.module.rnds.atestado.model.AtestadoRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.cache.JsonFileCache
import br.ufsc.bridge.pec.backend.module.rnds.model.ConditionRndsDto
import br.ufsc.bridge.pec.backend.util.notNull
import com.jayway.jsonpath.DocumentContext
import org.springframework.stereotype.Component

@Component
class AtestadoRndsToJsonConverter(
    private val jsonFileCache: JsonFileCache,
    private val conditionConverter: ConditionRndsToJsonConverter
) {

    /**
     * Returns the atestado first and then the Condition, so the list has one or two entries;
     * toList hands back a new read-only copy.
     */
    fun convert(dto: AtestadoRndsDto): List<DocumentContext> {
        val documents = mutableListOf<DocumentContext>()

        documents.add(buildAtestado(dto))

        dto.codigoCid10.notNull {
            documents.add(buildCid10(dto))
        }
        return documents.toList()
    }

    internal fun buildAtestado(dto: AtestadoRndsDto): DocumentContext {
        val jsonAtestado = jsonFileCache["rnds/AtestadoRAC.json"]

        // For example, uuid 7 gives urn:uuid:transient-7, and the Condition reference set below
        // then uses transient-8.
        jsonAtestado.set(IDENTIFICADOR_RECURSO, "urn:uuid:transient-${dto.uuid}")
        jsonAtestado.set(IDENTIFICACAO_CIDADAO, dto.identificacaoCidadao)
        jsonAtestado.set(DATA_INICIO_AFASTAMENTO, DateUtils.parseDate(dto.dataInicioAfastamento))
        // The day count is written as a number, e.g. 3 stays 3.
        jsonAtestado.set(DIAS_AFASTAMENTO, dto.nuDiasAfastamento)

        // Sem CID10 não há condition para referenciar
        dto.codigoCid10
            .notNull { jsonAtestado.set(REFERENCIA_CONDITION, "urn:uuid:transient-${dto.uuid!! + 1}") }
            ?: run { jsonAtestado.delete(ADDRESSES) }

        return jsonAtestado
    }

    /**
     * Gives the Condition uuid plus one so it matches the reference written in buildAtestado,
     * marks it with the CID10 profile and lets the Condition converter build the document.
     */
    internal fun buildCid10(dto: AtestadoRndsDto): DocumentContext =
        ConditionRndsDto(
            uuid = dto.uuid!! + 1,
            identificacaoCidadao = dto.identificacaoCidadao,
            cid10 = dto.codigoCid10,
            isProfileCid10 = true,
        ).run { conditionConverter.convert(this) }

}
