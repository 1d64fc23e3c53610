/*
 * Marks an integration credential inactive, stamps the moment of inactivation, persists it and
 * returns the entity.
 */
package br.ufsc.bridge.pec.backend.module.credencialintegracao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao
import java.time.Instant
import org.springframework.stereotype.Repository

@Repository
class CredencialIntegracaoDeactivate(
    private val dao: DAO
) {
    fun execute(id: Long) : CredencialIntegracao {
        val credencial = dao.safeFind(CredencialIntegracao::class.java, id)

        credencial.ativo = false
        // A repeated call overwrites dataInativacao with the later time.
        credencial.dataInativacao = Instant.now()

        dao.persist(credencial)

        return credencial
    }
}
