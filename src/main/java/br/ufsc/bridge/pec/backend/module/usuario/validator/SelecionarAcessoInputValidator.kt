/*
 * Checks a SelecionarAcessoInputDto by testing whether its id is among the access ids
 * AcessoService returns for the professional, then passes that result to isFalse with a block that
 * throws HttpForbidden.
 */
package br.ufsc.bridge.pec.backend.module.usuario.validator

import br.ufsc.bridge.pec.backend.module.acesso.model.SelecionarAcessoInputDto
import br.ufsc.bridge.pec.backend.module.acesso.service.AcessoService
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import br.ufsc.bridge.pec.backend.util.isFalse
import org.springframework.stereotype.Component

@Component
class SelecionarAcessoInputValidator(private val service: AcessoService) {

    fun validate(form: SelecionarAcessoInputDto, profissionalId: Long) {
        // The access id list is fetched again from the service on every call.
        isFalse(service.getAcessoIdsByProfissionalId(profissionalId).contains(form.id)) {
            throw HttpForbidden("Acesso não permitido.")
        }
    }
}
