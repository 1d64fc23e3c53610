/*
 * Three states of a satisfaction survey response: closed, not answered or sent.
 */
package br.ufsc.bridge.pec.backend.module.usuario.model;

public enum RespostaPesquisaSatisfacaoEnum {
    FECHADO,
    NAO_RESPONDIDO,
    ENVIADO
}
