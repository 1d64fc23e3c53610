/*
 * An enum with no data; each contact outcome is exactly one of these four constants.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model

/** How the last contact of a municipality's RNDS client went. */
enum class StatusConexaoRndsEnum {
    CONEXAO_BEM_SUCEDIDA,
    SEM_CONEXAO,
    CERTIFICADO_EXPIRADO,
    CERTIFICADO_NAO_ENCONTRADO,
}
