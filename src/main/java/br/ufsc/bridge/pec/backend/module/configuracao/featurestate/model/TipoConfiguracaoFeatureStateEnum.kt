/*
 * Names each toggleable setting once, so one service can read or write any setting through its key
 * and return the constant's id. Writes audit under one event type, with the constant's phrase
 * placed after the enable or disable word.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.featurestate.model

import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.model.configuracao.BooleanParamKey

/**
 * Each constant ties a fixed id to one boolean setting. descricaoAudit follows the action word in
 * the audit details.
 */
enum class TipoConfiguracaoFeatureStateEnum(
    val id: Long,
    val key: BooleanParamKey,
    val descricaoAudit: String
) {
    /**
     * Ids are returned to callers in the DTO, so renumbering changes what clients receive.
     */
    CDS_CAD_DOMICILIAR(1, Configuracao.cadastroDomiciliarViaCdsHabilitado, "da criação e atualização de cadastros de imóveis via CDS."),
    CDS_CAD_INDIVIDUAL(2, Configuracao.cadastroIndividualViaCdsHabilitado, "da criação e atualização de cadastros individuais via CDS."),
    DOCUMENTOS_ENVIO_CIDADAO(3, Configuracao.documentosEnvioCidadaoHabilitado, "do envio de documentos assinados digitalmente ao cidadão."),
    ASSINATURA_REGISTROS(4, Configuracao.assinaturaRegistrosHabilitado, "da assinatura digital dos registros."),
    /**
     * Each phrase carries its own final period, since nothing follows it in the details.
     */
    DOCUMENTOS_RNDS(5, Configuracao.documentosRndsHabilitado, "do envio de documentos assinados digitalmente à RNDS.")
}
