/*
 * Adds at most one general error to the given validator when the citizen cannot enter the list.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.validator

import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.springframework.stereotype.Component

/**
 * Checks shared by the ways a citizen enters the access-guarantee list: he must be an active citizen who has not died.
 */
@Component
class GarantiaAcessoCommonValidator(private val dao: DAO) {

    fun validateCidadao(cidadaoId: Long, errors: Validator<*>) {
        val cidadao = dao.find(Cidadao::class.java, cidadaoId)
        // Only the first matching branch reports, so a missing or inactive citizen never also gets
        // the death message; a null ativo or faleceu counts as neither condition.
        when {
            cidadao == null || cidadao.ativo == false -> errors.error("Cidadão inexistente ou inativo.")
            cidadao.faleceu == true -> errors.error("Não é possível adicionar na garantia de acesso um cidadão em óbito.")
        }
    }
}
