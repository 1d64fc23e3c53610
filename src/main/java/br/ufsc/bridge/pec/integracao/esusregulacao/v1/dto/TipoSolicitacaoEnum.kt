/*
 * Jackson writes constants by name, so renaming one changes the value sent.
 */
package br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto

/**
 * Kind of request sent to the regulation server's API, which receives it by name.
 */
enum class TipoSolicitacaoEnum {
    CONSULTA,
    EXAME,
    LABORATORIO,
}
