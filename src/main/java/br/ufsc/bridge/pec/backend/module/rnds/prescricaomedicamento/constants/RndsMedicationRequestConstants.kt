/*
 * Groups the JSONPath expressions used to read or write MedicationRequest bundle entries. Paths
 * starting with $.resource or $.fullUrl are rooted at the whole entry. The posologia paths
 * starting with $.text, $.timing, $.route, $.doseAndRate, $.patientInstruction or
 * $.maxDosePerAdministration are rooted at one dosageInstruction element, so they resolve only
 * once DOSAGE_INSTRUCTION has selected that element. Array indices are positional, so they depend
 * on the template keeping its elements in the same order.
 */
package br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.constants

object RndsMedicationRequestConstants {

    /**
     * MedicationRequest — infraestrutura / header
     */
    const val IDENTIFICADOR_RECURSO = "$.fullUrl"
    const val MEDICACAO_ID = "$.resource.medicationReference.reference"
    const val MEDICACAO_IDENTIFIER_NAO_ESTRUTURADA = "$.resource.medicationReference.identifier"
    const val IDENTIFICACAO_CIDADAO = "$.resource.subject.identifier.value"
    const val DATA_ATENDIMENTO = "$.resource.authoredOn"
    const val CNES_UNIDADE_SAUDE = "$.resource.requester.identifier.value"
    const val IDENTIFICACAO_PROFISSIONAL = "$.resource.recorder.identifier.value"

    /**
     * MedicationRequest — posologia e prescrição
     */
    const val PROFISSIONAL_PRESCRICAO = "$.resource.requester.identifier.value"
    const val DATA_INICIO_TRATAMENTO = "$.resource.dispenseRequest.validityPeriod.start"
    const val DATA_FIM_TRATAMENTO = "$.resource.dispenseRequest.validityPeriod.end"
    const val DOSAGE_INSTRUCTION = "$.resource.dosageInstruction"
    const val POSOLOGIA = "$.text"
    const val ORIENTACAO_USO_MEDICAMENTO = "$.patientInstruction"
    const val REPETICAO_DOSE = "$.timing.repeat.count"
    const val QUANTIDADE_TOTAL_DOSE = "$.timing.repeat.countMax"
    const val INTERVALO_HORAS_ENTRE_DOSES = "$.timing.repeat.frequency"
    /**
     * TURNO reads extension[0] of the repeat, while UNIDADE_PERIODO and INTERVALO_ENTRE_DOSES read
     * the two nested extensions of extension[1]. Reordering the template's extensions would shift
     * all three.
     */
    const val TURNO = "$.timing.repeat.extension[0].valueCode"
    const val UNIDADE_PERIODO = "$.timing.repeat.extension[1].extension[0].valueCode"
    const val INTERVALO_ENTRE_DOSES = "$.timing.repeat.extension[1].extension[1].valuePositiveInt"
    const val VIA_ADMINISTRACAO = "$.route.coding[0].code"
    const val DESCRICAO_VIA_ADMINISTRACAO = "$.route.coding[0].display"
    const val UNIDADE_MEDIDA_FORNECIMENTO_REPM = "$.doseAndRate[0].doseQuantity.code"
    const val UNIDADE_MEDIDA_DOSE = "$.doseAndRate[0].doseQuantity.unit"
    const val UNIDADE_CONSUMO_DOSE = "$.doseAndRate[0].type.coding[0].code"
    const val QUANTIDADE_DOSE = "$.doseAndRate[0].doseQuantity.value"
    const val QUANTIDADE_DISPENSADA_ATENDIMENTO = "$.maxDosePerAdministration.value"
    const val DOSAGE_INSTRUCTION_EXTENSION = "$.timing.repeat.extension"
    const val TURNO_EXTENSION = "$.timing.repeat.extension[0]"

    /**
     * MedicationRequest — contained / practitioner
     */
    const val CODIGO_SID_PROFISSIONAL =
        "$.resource.contained[0].identifier[0].type.coding[0].code"
    const val CONSELHO_CLASSE_UF =
        "$.resource.contained[0].identifier[0].system"
    const val CONSELHO_CLASSE_PROFISSIONAL =
        "$.resource.contained[0].identifier[0].value"
    const val IDENTIFICACAO_PROFISSIONAL_PRACTITIONER =
        "$.resource.contained[1].practitioner.identifier.value"
    const val CNES_ESTABELECIMENTO =
        "$.resource.contained[1].organization.identifier.value"
    const val CBO_PROFISSIONAL =
        "$.resource.contained[1].code[0].coding[0].code"

    /**
     * MedicationRequest — identificadores
     */
    const val UUID_PRESCRICAO =
        "$.resource.identifier[0].value"
    /**
     * Same path as MEDICACAO_ID, and DATA_HORA_REGISTRO below matches DATA_ATENDIMENTO.
     */
    const val UUID_MEDICACAO =
        "$.resource.medicationReference.reference"
    const val DATA_HORA_REGISTRO =
        "$.resource.authoredOn"
    const val IDENTIFICADOR_SOLICITANTE =
        "$.resource.groupIdentifier.system"
    /**
     * Unlike its neighbours this is a URL prefix, not a JSONPath, so it is not meant for a path
     * read or write.
     */
    const val URL_CONSELHO_CLASSE_SID =
        "https://bradebex.gov.br/sid/"
    const val UUID_SOLICITANTE =
        "$.resource.groupIdentifier.value"

    /**
     * MedicationRequest — duração e período
     */
    const val DURACAO_PATH = "$.timing.repeat.boundsDuration"
    const val DURACAO_MEDICAMENTO_VALUE = "$.timing.repeat.boundsDuration.value"
    const val UNIDADE_DURACAO_MEDICAMENTO = "$.timing.repeat.boundsDuration.code"
    const val PERIODO_REPM = "$.timing.repeat.period"
    const val UNIDADE_PERIODO_REPM = "$.timing.repeat.periodUnit"
    const val PERIODO_DIA_REPM = "$.timing.repeat.when"
}
