/*
 * Each constant carries descricao, its display label; only ESUS_REGULACAO's label differs from its
 * name.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado

/** The outside services that a municipality's certificate can enable. */
enum class ServicosCertificadoEnum(val descricao: String) {
    RNDS("RNDS"),
    CADSUS("CADSUS"),
    PDM("PDM"),
    SINAN("SINAN"),
    ESUS_REGULACAO("e-SUS Regulação"),
}
