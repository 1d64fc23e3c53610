/*
 * Builds the vaccination bundle as a JSON string. convert fills the bundle template's identifier
 * and timestamp and appends one Immunization entry per dose. buildImmunization makes each entry
 * from a fresh template copy, numbered by the dose's position in the list.
 */
package br.ufsc.bridge.pec.backend.module.rnds

import br.ufsc.bridge.pec.backend.module.rnds.cache.JsonFileCache
import br.ufsc.bridge.pec.backend.module.rnds.model.LocalAplicacaoRndsEnum
import br.ufsc.bridge.pec.backend.module.rnds.model.RegistroVacinacaoRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.model.VacinacaoRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.model.ViaAdmRndsEnum
import com.jayway.jsonpath.DocumentContext
import org.springframework.stereotype.Component
import java.time.Clock
import java.time.OffsetDateTime

/**
 * The RNDS bundle of a vaccination: one Immunization a dose applied, for the citizen by CPF (else CNS), applied at the
 * unit by the professional. Where, how or by whom a dose was made is left out of its Immunization when unknown.
 */
@Component
class VacinacaoRndsToJsonConverter(
    private val jsonFileCache: JsonFileCache,
    private val clock: Clock,
) {

    fun convert(dto: VacinacaoRndsDto): String {
        val bundle = jsonFileCache["rnds/BundleRIA.json"]
        // The timestamp comes from the injected Clock, so a fixed clock gives a repeatable bundle.
        bundle
            .set("$.identifier.system", "http://www.bradebex.gov.br/fhir/r4/NamingSystem/BRRNDS-${dto.identificadorSolicitante}")
            .set("$.identifier.value", dto.codigoVacinacao.toString())
            .set("$.timestamp", OffsetDateTime.now(clock).toString())
        // A null dose list adds no entry. json() appends the parsed object rather than its text,
        // and the index gives transient-0, transient-1 and so on.
        dto.registroVacinacao.orEmpty().forEachIndexed { i, registro -> bundle.add("$.entry", buildImmunization(dto, registro, i).json()) }
        return bundle.jsonString()
    }

    internal fun buildImmunization(dto: VacinacaoRndsDto, registro: RegistroVacinacaoRndsDto, uuid: Int): DocumentContext {
        val json = jsonFileCache["rnds/ImmunizationRIA.json"]
        // CPF wins when present; with neither CPF nor CNS, the system is "cns" and the value is
        // null.
        val (sistemaCidadao, identificacaoCidadao) =
            if (dto.cpfCidadao != null) "cpf" to dto.cpfCidadao else "cns" to dto.cnsCidadao
        // A dose not flagged as an earlier record, including one with a null flag, is marked as a
        // primary source. A null leprosy-contact flag is written as false.
        json.set("$.fullUrl", "urn:uuid:transient-$uuid")
            .set("$.resource.vaccineCode.coding[0].code", registro.codigoImunobiologico.toString())
            .set("$.resource.patient.identifier.system", "http://www.bradebex.gov.br/fhir/r4/NamingSystem/$sistemaCidadao")
            .set("$.resource.patient.identifier.value", identificacaoCidadao)
            .set("$.resource.occurrenceDateTime", registro.dataAplicacao?.toString())
            .set("$.resource.primarySource", registro.isRegistroAnterior != true)
            .set("$.resource.location.identifier.value", dto.cnesEstabelecimento)
            .set("$.resource.performer[0].actor.identifier.value", dto.cnsProfissionalSaude)
            .set("$.resource.extension[1].valueBoolean", dto.isComunicanteHanseniase == true)
            .set("$.resource.protocolApplied[0].doseNumberString", registro.codigoDose.toString())
        registro.codigoFabricante?.let { json.set("$.resource.manufacturer.identifier.value", it) }
            ?: json.delete("$.resource.manufacturer")
        registro.lote?.let { json.set("$.resource.lotNumber", it) } ?: json.delete("$.resource.lotNumber")
        // SEM_REGISTRO is handled like a missing value, so the whole site or route element is
        // removed rather than left with the template's code.
        registro.localAplicacao?.takeUnless { it == LocalAplicacaoRndsEnum.SEM_REGISTRO }
            ?.let { json.set("$.resource.site.coding[0].code", it.codigoAplicacaoRnds) } ?: json.delete("$.resource.site")
        registro.viaAdministracao?.takeUnless { it == ViaAdmRndsEnum.SEM_REGISTRO }
            ?.let { json.set("$.resource.route.coding[0].code", it.codigoViaAdmRnds) } ?: json.delete("$.resource.route")
        // This must run after extension[1] is set above. Deleting extension[0] shifts the
        // leprosy-contact extension to index 0, so setting extension[1] afterwards would miss it.
        registro.codigoEstrategia?.let { json.set("$.resource.extension[0].valueCodeableConcept.coding[0].code", it) }
            ?: json.delete("$.resource.extension[0]")
        return json
    }
}
