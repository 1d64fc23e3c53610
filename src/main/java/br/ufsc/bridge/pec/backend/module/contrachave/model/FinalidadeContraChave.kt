/*
 * The three counter-key purposes; ContraChaveAuditor needs a phrase for each one.
 */
package br.ufsc.bridge.pec.backend.module.contrachave.model

enum class FinalidadeContraChave {
    AUTORIZAR_MUNICIPIO,
    REDEFINIR_SENHA_ADMINISTRADOR,
    DEFINIR_ADMINISTRADOR
}
