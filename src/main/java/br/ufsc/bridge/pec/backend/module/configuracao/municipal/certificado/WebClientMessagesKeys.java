/*
 * Four constants that serve as keys for certificate and connection failure messages.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado;

public enum WebClientMessagesKeys {
    FALHA_VALIDAR_CERTIFICADO,
    FALHA_ENCONTRAR_CERTIFICADO,
    FALHA_CONEXAO,
    CERTIFICADO_RECUSADO,
}
