/*
 * Turns a nullable Boolean into SimNaoSinanEnum: true gives SIM, false gives NAO, and null stays
 * null.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter.campos

import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum

object SimNaoSinanConverter {

    fun execute(valor: Boolean?): SimNaoSinanEnum? = when (valor) {
        true -> SimNaoSinanEnum.SIM
        false -> SimNaoSinanEnum.NAO
        null -> null
    }
}
