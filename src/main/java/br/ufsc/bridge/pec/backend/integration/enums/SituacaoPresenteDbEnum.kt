/*
 * Lists the home-care conditions, each with its Portuguese label kept in descricao.
 */
package br.ufsc.bridge.pec.backend.integration.enums

/**
 * A condition assessed in a home-care attendance or in an eligibility assessment for home care, with the text the
 * history shows for it.
 */
enum class SituacaoPresenteDbEnum(val descricao: String) {
    ACAMADO("Acamado"),
    DOMICILIADO("Domiciliado"),
    /**
     * The label limits this condition to ulcers or wounds of grade III or IV.
     */
    ULCERAS_FERIDAS("Úlceras/feridas (grau III ou IV)"),
    ACOMPANHAMENTO_NUTRICIONAL("Acompanhamento nutricional"),
    USO_SNG("Uso de sonda nasogástrica (SNG)"),
    USO_SNE("Uso de sonda nasoenteral (SNE)"),
    USO_GASTRONOMIA("Uso de gastrostomia"),
    USO_COLOSTOMIA("Uso de colostomia"),
    USO_CISTOSTOMIA("Uso de cistostomia"),
    USO_SVD("Uso de sonda vesical de demora (SVD)"),
    ACOMPANHAMENTO_PRE_OPERATORIO("Acompanhamento pré-operatório"),
    ACOMPANHAMENTO_POS_OPERATORIO("Acompanhamento pós-operatório"),
    ADAPTACAO_USO_ORTESE_PROTESE("Adaptação ao uso de órtese/prótese"),
    REABILITACAO_DOMICILIAR("Reabilitação domiciliar"),
    CUIDADOS_PALIATIVOS_ONCOLOGICOS("Cuidados paliativos oncológicos"),
    CUIDADOS_PALIATIVOS_NAO_ONCOLOGICOS("Cuidados paliativos não oncológicos"),
    OXIGENOTERAPIA_DOMICILIAR("Oxigenoterapia domiciliar"),
    USO_TRAQUEOSTOMIA("Uso de traqueostomia"),
    USO_ASPIRADOR_VIAS_AEREAS("Uso de aspirador de vias aéreas para higiene brônquica"),
    /**
     * CPAP and BIPAP are separate constants, so either kind of non-invasive support can be
     * recorded on its own.
     */
    SUPORTE_VENTILATORIO_CPAP("Suporte ventilatório não invasivo - CPAP"),
    SUPORTE_VENTILATORIO_BIPAP("Suporte ventilatório não invasivo - BIPAP"),
    DIALISE_PERITONIAL("Diálise peritonial"),
    PARACENTESE("Paracentese"),
    MEDICACAO_PARENTERAL("Medicação parenteral"),
}
