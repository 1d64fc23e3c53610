/*
 * Turns one prescribed medicine into RPM resources and holds the top-level helpers both the RPM
 * and REPM converters use to fill their templates. addResourcesForRequest fills the request
 * through fillMedicationRequest and removes the parts that don't apply. A catalogue medicine then
 * gets a Medication through fillMedication, while a hand-written one is sent as text with no
 * Medication. Both helpers write generated uuids back into the MedicationRequestRndsDto, so a dto
 * that passes through them again keeps the same resource ids.
 */
package br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.converter.rpm

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.rnds.cache.JsonFileCache
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.constants.RndsMedicationConstants
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.constants.RndsMedicationRequestConstants
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.converter.AbstractPrescricaoMedicamentoConverter
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.model.MedicationRequestRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.model.PrescricaoMedicamentoRndsDto

import com.jayway.jsonpath.DocumentContext

import java.util.UUID

import org.springframework.stereotype.Component

/**
 * The medication prescription register (RPM): every prescribed medicine, hand-written ones included, as a
 * MedicationRequest; a catalogue medicine also gets its Medication resource.
 */
@Component
class PrescricaoMedicamentoRpmStrategyConverter(jsonFileCache: JsonFileCache) :
    AbstractPrescricaoMedicamentoConverter(jsonFileCache) {

    override fun compositionTemplate() = "CompositionRPM.json"

    override fun compositionId() = "urn:uuid:transient-${UUID.randomUUID()}"

    /**
     * Hand-written medicines are accepted here, unlike in the REPM converter.
     */
    override fun supportsManual() = true

    override fun addResourcesForRequest(
        resources: MutableList<DocumentContext>,
        req: MedicationRequestRndsDto,
        prescricao: PrescricaoMedicamentoRndsDto
    ) {
        val request = fillMedicationRequest(loadJson("MedicationRequestRPM.json"), req, prescricao)
        // fillMedicationRequest always writes the duration value and unit. When either is missing,
        // the whole duration element under the first dosage instruction is removed.
        if (req.quantidadeDuracaoTratamento == null || req.unidadeMedidaTempoDuracao == null) {
            request.delete("${RndsMedicationRequestConstants.DOSAGE_INSTRUCTION}[0]${RndsMedicationRequestConstants.DURACAO_PATH.removePrefix("$")}")
        }

        if (req.registradoManualmente) {
            // a hand-written medicine has no code: it goes as text
            request.delete(RndsMedicationRequestConstants.MEDICACAO_ID)
            // The text joins the parts present with spaces; e.g. active ingredient Dipirona, no
            // concentration and form comprimido give Dipirona comprimido.
            request.set(
                "${RndsMedicationRequestConstants.MEDICACAO_IDENTIFIER_NAO_ESTRUTURADA}.value",
                listOfNotNull(req.principioAtivo, req.concentracao, req.formaFarmaceutica).joinToString(" ")
            )
            // Without a code there is no Medication resource to point at, so only the request is
            // added.
            resources.add(request)
        } else {
            request.delete(RndsMedicationRequestConstants.MEDICACAO_IDENTIFIER_NAO_ESTRUTURADA)
            // The request goes in first; fillMedication then sets its medication reference on the
            // same object.
            resources.add(request)
            resources.add(fillMedication(loadJson("Medication.json"), req, request))
        }
    }
}

/** Fills the Medication of a catalogue medicine and points the request at it. */
internal fun fillMedication(medication: DocumentContext, req: MedicationRequestRndsDto, request: DocumentContext): DocumentContext {
    // A uuid already on the dto is reused, otherwise a random one is stored on it. The request's
    // reference and the Medication's own identifier use the same transient urn, so the reference
    // resolves inside the bundle.
    req.uuidMedicamento = req.uuidMedicamento ?: UUID.randomUUID().toString()
    request.set(RndsMedicationRequestConstants.MEDICACAO_ID, "urn:uuid:transient-${req.uuidMedicamento}")
    return medication.apply {
        set(RndsMedicationConstants.IDENTIFICADOR_RECURSO, "urn:uuid:transient-${req.uuidMedicamento}")
        set(RndsMedicationConstants.CODIGO_MEDICAMENTO, req.codigoCatmatMedicamento ?: req.codigoMedicamento.toString())
        set(RndsMedicationConstants.UNIDADE_MEDIDA_FORNECIMENTO, req.unidadeMedidaFornecimento)
    }
}

/** Fills what the RPM and REPM medication requests share: ids, citizen, unit, professional, dates and dose. */
internal fun fillMedicationRequest(
    request: DocumentContext,
    req: MedicationRequestRndsDto,
    prescricao: PrescricaoMedicamentoRndsDto
): DocumentContext {
    // Same reuse-or-generate rule as the medication uuid; this uuid is both the resource id and
    // the prescription identifier.
    req.uuidPrescricaoMedicamento = req.uuidPrescricaoMedicamento ?: UUID.randomUUID().toString()
    request.set(RndsMedicationRequestConstants.IDENTIFICADOR_RECURSO, "urn:uuid:transient-${req.uuidPrescricaoMedicamento}")
    request.set(RndsMedicationRequestConstants.UUID_PRESCRICAO, req.uuidPrescricaoMedicamento)
    request.set(RndsMedicationRequestConstants.IDENTIFICACAO_CIDADAO, req.identificacaoCidadao)
    request.set(RndsMedicationRequestConstants.DATA_ATENDIMENTO, DateUtils.parseDate(req.dataAtendimento))
    request.set(RndsMedicationRequestConstants.CNES_UNIDADE_SAUDE, req.cnesUnidadeSaude)
    request.set(RndsMedicationRequestConstants.IDENTIFICACAO_PROFISSIONAL, req.identificacaoProfissional)
    // The requester is named by a naming-system URL ending in the requester id that
    // PrescricaoMedicamentoRndsQuery reads from the certificate configuration.
    request.set(
        RndsMedicationRequestConstants.IDENTIFICADOR_SOLICITANTE,
        "http://www.bradebex.gov.br/fhir/r4/NamingSystem/BRRNDS-${prescricao.identificadorSolicitante}"
    )
    request.set(RndsMedicationRequestConstants.UUID_SOLICITANTE, req.codigoUnicoSistemaOrigem)
    request.set(RndsMedicationRequestConstants.DATA_INICIO_TRATAMENTO, DateUtils.parseDate(req.dataInicioTratamento))
    // set returns the document, never null, so the delete after the elvis runs only when there is
    // no end date.
    req.dataFimTratamento?.let {
        request.set(RndsMedicationRequestConstants.DATA_FIM_TRATAMENTO, DateUtils.parseDate(it))
    } ?: request.delete(RndsMedicationRequestConstants.DATA_FIM_TRATAMENTO)

    val dosagem = "${RndsMedicationRequestConstants.DOSAGE_INSTRUCTION}[0]"
    // Moves an absolute path under the first dosage instruction: a path $.x becomes the
    // DOSAGE_INSTRUCTION path followed by [0].x.
    fun dosage(path: String) = dosagem + path.removePrefix("$")
    request.set(dosage(RndsMedicationRequestConstants.POSOLOGIA), req.posologia)
    // Usage guidance follows the same set-or-delete rule as the end date.
    req.orientacaoUsoMedicamento?.let { request.set(dosage(RndsMedicationRequestConstants.ORIENTACAO_USO_MEDICAMENTO), it) }
        ?: request.delete(dosage(RndsMedicationRequestConstants.ORIENTACAO_USO_MEDICAMENTO))
    request.set(dosage(RndsMedicationRequestConstants.VIA_ADMINISTRACAO), req.viaAdministracao.codigoRnds)
    request.set(dosage(RndsMedicationRequestConstants.DESCRICAO_VIA_ADMINISTRACAO), req.viaAdministracao.descricao)
    request.set(dosage(RndsMedicationRequestConstants.QUANTIDADE_DOSE), req.quantidadeDose)
    request.set(dosage(RndsMedicationRequestConstants.UNIDADE_MEDIDA_DOSE), req.unidadeMedidaDose)
    request.set(dosage(RndsMedicationRequestConstants.REPETICAO_DOSE), req.repeticaoDose)
    request.set(dosage(RndsMedicationRequestConstants.QUANTIDADE_TOTAL_DOSE), req.quantidadeTotalDose)
    request.set(dosage(RndsMedicationRequestConstants.QUANTIDADE_DISPENSADA_ATENDIMENTO), req.quantidadeDispensadaAtendimento)
    // Duration value and unit are written even when null; the RPM converter removes the element
    // afterwards when either is null.
    request.set(dosage(RndsMedicationRequestConstants.DURACAO_MEDICAMENTO_VALUE), req.quantidadeDuracaoTratamento)
    request.set(dosage(RndsMedicationRequestConstants.UNIDADE_DURACAO_MEDICAMENTO), req.unidadeMedidaTempoDuracao)
    return request
}
