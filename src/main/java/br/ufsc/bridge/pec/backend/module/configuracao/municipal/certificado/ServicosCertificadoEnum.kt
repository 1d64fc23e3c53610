package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado

/** The outside services that a municipality's certificate can enable. */
enum class ServicosCertificadoEnum {
    RNDS,
    CADSUS,
    PDM,
    SINAN,
    ESUS_REGULACAO,
}
