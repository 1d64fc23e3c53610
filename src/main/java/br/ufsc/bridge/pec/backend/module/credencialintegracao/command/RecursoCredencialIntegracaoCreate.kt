/*
 * Persists one RecursoCredencialIntegracao per resource id, all sharing a single credential
 * reference that is taken once before the loop.
 */
package br.ufsc.bridge.pec.backend.module.credencialintegracao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao
import br.ufsc.bridge.pec.model.credencialintegracao.RecursoCredencialIntegracao
import org.springframework.stereotype.Repository

/**
 * Grants the resources (ids of IntegracaoResourcesEnum) to a credential, one row each.
 */
@Repository
class RecursoCredencialIntegracaoCreate(
    private val dao: DAO
) {
    fun execute(recursos: List<Long>, credencialId: Long) {
        val credencial = dao.getReference(CredencialIntegracao::class.java, credencialId)
        recursos.forEach {
            val recurso = RecursoCredencialIntegracao()
            recurso.credencialIntegracao = credencial
            // The id is stored as given; CredencialIntegracaoService turns it back into the enum
            // with IntegracaoResourcesEnum.byId.
            recurso.recurso = it
            dao.persist(recurso)
        }
    }
}
