/*
 * Adds a permission error unless the logged-in lotação is known and equal to the selected one. Two
 * nulls also fail, because the null check comes first.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util

import br.ufsc.bridge.pec.backend.validation.Validator

/**
 * A conduta that only one side of the shared care may register: the session's lotação must be that side's.
 */
fun validateLotacaoCuidadoCompartilhado(lotacaoLogadaId: Long?, lotacaoSelecionadaId: Long?, errors: Validator<*>) {
    if (lotacaoLogadaId == null || lotacaoLogadaId != lotacaoSelecionadaId) {
        errors.error("A lotação do profissional não tem permissão para registrar esta conduta no cuidado compartilhado.")
    }
}
