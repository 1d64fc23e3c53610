/*
 * Lists the two exam types that SttExameResponse carries in its tipo field.
 */
package br.ufsc.bridge.pec.backend.module.stt.model

enum class TipoExameSttEnum {
    SOLICITACAO,
    EXAME
}
