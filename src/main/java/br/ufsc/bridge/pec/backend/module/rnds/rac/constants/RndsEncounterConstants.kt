package br.ufsc.bridge.pec.backend.module.rnds.rac.constants

/**
 * Objeto que contém as constantes dos indentificadores dos atributos presentes em um Encounter da RNDS.
 * EXEMPLO:
 * {
 *     "fullUrl": "urn:uuid:1f8f3b8e-f2c7-4731-980c-0a581bc6e082",
 *     "resource": {
 *         "class": {
 *             "system": "http://terminology.hl7.org/CodeSystem/v3-ActCode",
 *             "code": "AMB"
 *         },
 *         "priority": {
 *             "coding": [ {
 *                 "system": "http://www.bradebex.gov.br/fhir/r4/CodeSystem/BRTipoCaraterAtendimento",
 *                 "code": "02"
 *             } ]
 *         },
 *         "participant": [ {
 *             "type": [ {
 *                 "coding": [ {
 *                     "system": "http://www.bradebex.gov.br/fhir/r4/CodeSystem/BRIndicadorResponsabilidadeProfissional",
 *                     "code": "S"
 *                 } ]
 *             } ],
 *             "individual": {
 *                 "identifier": {
 *                     "system": "http://bradebex.gov.br/sid/cns-lotacao",
 *                     "value": "7011111111111111-1111111"
 *                 }
 *             },
 *             "extension": [ {
 *                 "url": "http://www.bradebex.gov.br/fhir/r4/StructureDefinition/BRCBOProfissional",
 *                 "valueCodeableConcept": {
 *                     "coding": [ {
 *                         "system": "http://www.bradebex.gov.br/fhir/r4/CodeSystem/BRTabelaCBO_Ocupacoes",
 *                         "code": "223505"
 *                     } ]
 *                 }
 *             }, {
 *                 "url": "http://www.bradebex.gov.br/fhir/r4/StructureDefinition/BRIdentificaoEquipe",
 *                  "valueInteger": 111111111
 *             } ]
 *         } ],
 *         "period": {
 *             "start": "2023-09-08T10:32:20-03:00",
 *             "end": "2023-09-08T11:42:20-03:00"
 *         },
 *         "hospitalization": {
 *             "dischargeDisposition": {
 *                 "coding": [ {
 *                     "system": "http://www.bradebex.gov.br/fhir/r4/CodeSystem/BRTipoLocalizacao",
 *                     "code": "1220"
 *                 } ]
 *             },
 *             "admitSource": {
 *                 "coding": [ {
 *                     "system": "http://www.bradebex.gov.br/fhir/r4/CodeSystem/BRTipoProcedencia",
 *                     "code": "9"
 *                 } ]
 *             }
 *         }
 *     },
 *     "diagnosis": [ {
 *         "condition": {
 *             "reference": "urn:uuid:e01edf7c-5ba3-42e6-9ca5-38b70417fe0d"
 *         }
 *     }, {
 *         "condition": {
 *             "reference": "urn:uuid:f6d4d83d-7e17-4c34-bb65-e1b51acc5aa6"
 *         }
 *     } ]
 * }
 */
object RndsEncounterConstants {

    /**
     * Modalidade assistencial
     */
    const val MODALIDADE_ASSISTENCIAL = "\$.resource.class.code"

    /**
     * TipoAtendimento
     */
    const val CARATER_ATENDIMENTO = "\$.resource.priority.coding[0].code"

    /**
     * Nº Identificação Lotação
     */
    const val LOTACAO = "\$.resource.participant[0].individual.identifier.value"

    /**
     * CBO do Profissional
     */
    const val CBO_PROFISSIONAL = "\$.resource.participant[0].extension[0].valueCodeableConcept.coding[0].code"

    /**
     * INE da Equipe multiprofissional
     */
    const val EXTENSION_EQUIPE = "\$.resource.participant[0].extension[1]"
    /**
     * EXTENSION_EQUIPE and INE_EQUIPE assume the team extension is second in
     * participant[0].extension, with the CBO extension first. In the example this reads 111111111
     * as a number. Reordering the extensions breaks both this path and CBO_PROFISSIONAL.
     */
    const val INE_EQUIPE = "\$.resource.participant[0].extension[1].valueInteger";

    /**
     * Data Inicio Atendimento
     */
    const val DATA_ATENDIMENTO = "\$.resource.period.start"

    /**
     * Data Fim Atendimento
     */
    const val DATA_FIM_ATENDIMENTO = "\$.resource.period.end"


    /**
     * Procedência do Atendimento
     */
    const val PROCEDENCIA = "\$.resource.hospitalization.admitSource.coding[0].code"

    /**
     * CNES da Unidade de Saude
     */
    const val CNES_UNIDADE_SAUDE = "\$.resource.serviceProvider.identifier.value"

    /**
     * Motivo do atendimento
     */
    const val MOTIVO_ATENDIMENTO = "\$.resource.reasonReference"
    /**
     * This path is relative to each element of the MOTIVO_ATENDIMENTO array, not to the whole
     * entry. It reads the reference string of one reasonReference item.
     */
    const val REFERENCIA_RECURSO = "\$.reference"


    /**
     * Diagnostico(CID-10)
     */
    const val DIAGNOSTICO = "\$.resource.diagnosis"
    /**
     * This path is relative to each element of the DIAGNOSTICO array. For the example's first
     * diagnosis it yields "urn:uuid:e01edf7c-5ba3-42e6-9ca5-38b70417fe0d".
     */
    const val REFERENCIA_DIAGNOSTICO = "\$.condition.reference"

    /**
     * Responsabilidade
     */
    const val RESPONSABILIDADE_PROFISSIONAL = "\$.resource.participant[0].type[0].coding[0].code"

    /**
     * Motivo Desfecho
     */
    const val MOTIVO_DESFECHO = "\$.resource.hospitalization.dischargeDisposition.coding[0].code"
}
