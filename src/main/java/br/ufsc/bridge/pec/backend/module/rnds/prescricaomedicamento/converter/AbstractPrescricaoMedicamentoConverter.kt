/*
 * Builds one RNDS bundle JSON string from a prescription DTO by filling JSON templates. convert
 * loads the bundle and Composition templates and fills their header fields from the DTO. It then
 * lets the subclass hooks append per-request resources and adds one Composition section reference
 * per request. Finally it writes the Composition, followed by those resources, into the bundle's
 * entry array. The hooks choose the Composition template and id and decide whether manually
 * registered requests are accepted.
 */
package br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.converter

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.rnds.cache.JsonFileCache
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.model.MedicationRequestRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.model.PrescricaoMedicamentoRndsDto
import com.jayway.jsonpath.DocumentContext

/**
 * Base class for all RNDS MedicationRequest converters.
 *
 * Subclasses implement [addResourcesForRequest] to add the variant-specific
 * FHIR resources.
 *
 * All JSON templates are loaded from `rnds/` via [JsonFileCache].
 */
abstract class AbstractPrescricaoMedicamentoConverter(
    private val jsonFileCache: JsonFileCache,
) {

    protected val FIXED_RESOURCES = 1

    // =========================================================================
    // CONTRACT
    // =========================================================================

    fun convert(prescricao: PrescricaoMedicamentoRndsDto): String {
        // Both !! and first() throw when medicationRequests is null or empty, so a prescription
        // with no requests fails before any template is loaded. Only the first request supplies
        // the bundle identifier value.
        val firstReq = prescricao.medicationRequests!!.first()

        val bundle = loadJson("BundleRAC.json").apply {
            set(
                "\$.identifier.system",
                "http://www.bradebex.gov.br/fhir/r4/NamingSystem/BRRNDS-${prescricao.identificadorSolicitante}"
            )
            set("\$.identifier.value", firstReq.codigoUnicoSistemaOrigem)
            set("\$.timestamp", DateUtils.parseDate(prescricao.dataAtendimento))
        }

        val composition = loadJson(compositionTemplate())
        // Same parse as the bundle timestamp, reused for both meta.lastUpdated and date so the
        // header carries one value.
        val dataAtendimentoFmt = DateUtils.parseDate(prescricao.dataAtendimento)
        composition.set("\$.fullUrl", compositionId())
        composition.set("\$.resource.meta.lastUpdated", dataAtendimentoFmt)
        composition.set("\$.resource.subject.identifier.value", prescricao.identificacaoCidadao)
        composition.set("\$.resource.date", dataAtendimentoFmt)
        composition.set("\$.resource.author[0].identifier.value", prescricao.cnesUnidadeSaude)

        val resources = mutableListOf<DocumentContext>()

        // Each request is checked before its resources are added. A manual request under a variant
        // without manual support aborts the whole conversion, and no bundle is returned even if
        // earlier requests already added resources.
        prescricao.medicationRequests!!.forEach { req ->
            // Variants without manual support reject manually registered requests
            if (!supportsManual() && req.registradoManualmente) {
                throw UnsupportedOperationException()
            }
            addResourcesForRequest(resources, req, prescricao)
        }

        // Composition references — one per request
        prescricao.medicationRequests!!.forEach { req ->
            val uuidPrescricaoMedicamento = req.uuidPrescricaoMedicamento!!
            // References follow request order. A request with a null uuidPrescricaoMedicamento
            // throws here, after all resources were already built.
            composition.add(
                "\$.resource.section[0].entry",
                buildMedicationReference(uuidPrescricaoMedicamento).json()
            )
        }

        // The Composition goes in as the first entry, followed by the resources in the order the
        // hooks added them.
        bundle.add("\$.entry", composition.json())
        resources.forEach { bundle.add("\$.entry", it.json()) }

        return bundle.jsonString()
    }

    // =========================================================================
    // SHARED UTILITIES
    // =========================================================================

    protected fun loadJson(path: String): DocumentContext =
        jsonFileCache.get("rnds/$path")

    protected fun buildMedicationReference(idPrescricao: String): DocumentContext {
        val ref = loadJson("ReferenciaPrescricaoMedicamento.json")
        // For idPrescricao abc the reference becomes urn:uuid:transient-abc, and the template's
        // other fields stay as loaded.
        ref.set("\$.reference", "urn:uuid:transient-$idPrescricao")
        return ref
    }

    // =========================================================================
    // ABSTRACT HOOKS — implemented by each variant
    // =========================================================================

    /** Template name for the Composition resource (without "rnds/" prefix). */
    protected abstract fun compositionTemplate(): String

    /** fullUrl UUID for the Composition resource. */
    protected abstract fun compositionId(): String

    /** Whether this variant supports manually registered prescriptions. */
    protected abstract fun supportsManual(): Boolean

    /**
     * Add all variant-specific FHIR resources for [req] to [resources].
     */
    protected abstract fun addResourcesForRequest(
        resources: MutableList<DocumentContext>,
        req: MedicationRequestRndsDto,
        prescricao: PrescricaoMedicamentoRndsDto
    )
}
