/*
 * Turns one catalogue medicine of a prescription into the REPM pair of FHIR resources: a
 * MedicationRequest and the Medication it points to. The base converter's hooks give the
 * composition template and id. addResourcesForRequest starts from the fields shared with RPM in
 * fillMedicationRequest, then adds the prescriber's council data and role. It then rewrites the
 * first dosage instruction with structured timing. That dosage is parsed from the request's own
 * data, so its edits land in the request before both resources are appended.
 */
package br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.converter.repm

import br.gov.bradebex.esus.enums.TipoFrequenciaDbEnum
import br.ufsc.bridge.pec.backend.common.cbo.GrupoCboMapping
import br.ufsc.bridge.pec.backend.module.rnds.cache.JsonFileCache
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.constants.RndsMedicationRequestConstants
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.converter.AbstractPrescricaoMedicamentoConverter
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.converter.rpm.fillMedication
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.converter.rpm.fillMedicationRequest
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.model.MedicationRequestRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.model.PrescricaoMedicamentoRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.utils.MedicationRequestRepmConverterUtils
import br.ufsc.bridge.pec.backend.module.rnds.rac.model.CboHl7RepmEnum

import com.jayway.jsonpath.DocumentContext
import com.jayway.jsonpath.JsonPath

import java.util.UUID

import org.springframework.stereotype.Component

/**
 * The electronic medication prescription (REPM): catalogue medicines only, each a MedicationRequest with its
 * structured timing and the prescriber's council registration, and its Medication.
 */
@Component
class PrescricaoMedicamentoRepmStrategyConverter(jsonFileCache: JsonFileCache) :
    AbstractPrescricaoMedicamentoConverter(jsonFileCache) {

    override fun compositionTemplate() = "CompositionREPM.json"

    /**
     * A fresh random transient urn on every call, so two compositions built here never share an
     * id.
     */
    override fun compositionId() = "urn:uuid:transient-${UUID.randomUUID()}"

    override fun supportsManual() = false

    override fun addResourcesForRequest(
        resources: MutableList<DocumentContext>,
        req: MedicationRequestRndsDto,
        prescricao: PrescricaoMedicamentoRndsDto
    ) {
        val request = fillMedicationRequest(loadJson("MedicationRequestREPM.json"), req, prescricao)
        // REPM never carries a hand-written medicine, so the free-text medication identifier in
        // the template is dropped; fillMedication later sets the coded reference instead.
        request.delete(RndsMedicationRequestConstants.MEDICACAO_IDENTIFIER_NAO_ESTRUTURADA)

        // the prescriber: council registration, and role at the unit
        request.set(
            RndsMedicationRequestConstants.CODIGO_SID_PROFISSIONAL,
            CboHl7RepmEnum.codigoHl7(GrupoCboMapping.getGrupoByCbo(req.codigoCboProfissional))
        )
        // Builds the council system from its URL base plus acronym-state; e.g. acronym CRM and
        // state SC give the base followed by CRM-SC.
        request.set(
            RndsMedicationRequestConstants.CONSELHO_CLASSE_UF,
            "${RndsMedicationRequestConstants.URL_CONSELHO_CLASSE_SID}${prescricao.siglaConselhoClasseProfissional}-${prescricao.ufConselhoClasse}"
        )
        request.set(RndsMedicationRequestConstants.CONSELHO_CLASSE_PROFISSIONAL, prescricao.numeroConselhoClasseProfissional)
        request.set(RndsMedicationRequestConstants.IDENTIFICACAO_PROFISSIONAL_PRACTITIONER, req.identificacaoProfissional)
        request.set(RndsMedicationRequestConstants.CNES_ESTABELECIMENTO, req.cnesUnidadeSaude)
        request.set(RndsMedicationRequestConstants.CBO_PROFISSIONAL, req.codigoCboProfissional)

        // the dosage instruction is read and changed in place
        val dosage = JsonPath.parse(request.read<Any>("${RndsMedicationRequestConstants.DOSAGE_INSTRUCTION}[0]"))
        // The posology text gets the treatment duration text appended, as parseDurationText builds
        // it from the duration quantity and time unit.
        dosage.set(
            RndsMedicationRequestConstants.POSOLOGIA,
            req.posologia + MedicationRequestRepmConverterUtils.parseDurationText(req.quantidadeDuracaoTratamento, req.unidadeMedidaTempoDuracao)
        )
        dosage.set(RndsMedicationRequestConstants.UNIDADE_MEDIDA_FORNECIMENTO_REPM, req.unidadeMedidaFornecimento)
        // Each frequency type maps to a frequency, period and period unit. INTERVALO every 8 hours
        // gives 1 per 8 h, with period 1 when the interval is null. FRACIONADO gives the computed
        // doses per 1 day, and TURNO gives once per day. Any other type uses repeticaoDose per
        // intervaloEntreDoses (default 1) of unidadePeriodo (default d).
        when (req.tipoFrequencia) {
            TipoFrequenciaDbEnum.INTERVALO -> repeat(dosage, 1, req.intervaloHorasEntreDoses ?: 1, "h")
            TipoFrequenciaDbEnum.FRACIONADO ->
                repeat(dosage, MedicationRequestRepmConverterUtils.calculateFrequencyTipoFracionadoRepm(req), 1, "d")
            TipoFrequenciaDbEnum.TURNO -> repeat(dosage, 1, 1, "d")
            else -> repeat(dosage, req.repeticaoDose, req.intervaloEntreDoses ?: 1, req.unidadePeriodo ?: "d")
        }
        // Both utilities run after the timing is written, so they work on its final values.
        MedicationRequestRepmConverterUtils.buildPeriodoDiaRepm(req, dosage)
        MedicationRequestRepmConverterUtils.deleteFieldsRulesRepm(req, dosage)

        resources.add(request)
        // The request is already in the list. fillMedication sets its medication reference on that
        // same object, so the listed request ends up pointing at the Medication appended here.
        resources.add(fillMedication(loadJson("Medication.json"), req, request))
    }

    private fun repeat(dosage: DocumentContext, frequencia: Int, periodo: Int, unidadePeriodo: String) {
        dosage.set(RndsMedicationRequestConstants.INTERVALO_HORAS_ENTRE_DOSES, frequencia)
        dosage.set(RndsMedicationRequestConstants.PERIODO_REPM, periodo)
        dosage.set(RndsMedicationRequestConstants.UNIDADE_PERIODO_REPM, unidadePeriodo)
    }
}
