package br.ufsc.bridge.pec.backend.module.credencialintegracao.validator

import br.ufsc.bridge.pec.backend.module.credencialintegracao.service.CredencialIntegracaoService
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import org.springframework.stereotype.Component

@Component
class CredencialIntegracaoInativarValidator(
    private val service: CredencialIntegracaoService
) {

    /**
     * Returns normally only when the credential loaded by id is active; what happens for an
     * unknown id is left to the service's load.
     */
    fun validate(id: Long) {
        val credencialIntegracao = service.load(id)

        // A credential whose ativo flag is already false is rejected with HttpBadRequest.
        if (!credencialIntegracao.ativo) {
            throw HttpBadRequest("Credencial já está inativa")
        }
    }
}
