/*
 * Persists one LocalidadeCredencialIntegracao per municipality id, each pointing at the same
 * credential and at the Localidade looked up by that id.
 */
package br.ufsc.bridge.pec.backend.module.credencialintegracao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao
import br.ufsc.bridge.pec.model.credencialintegracao.LocalidadeCredencialIntegracao
import br.ufsc.bridge.pec.model.endereco.Localidade
import org.springframework.stereotype.Repository

/**
 * Links the municipalities (Localidade ids) that a credential acts for, one row each.
 */
@Repository
class LocalidadeCredencialIntegracaoCreate(
    private val dao: DAO
) {
    fun execute(municipios: List<Long>, credencialId: Long) {
        val credencial = dao.getReference(CredencialIntegracao::class.java, credencialId)
        // An empty list persists nothing; a repeated id is not merged and yields a second row for
        // the same municipality.
        municipios.forEach {
            val localidade = LocalidadeCredencialIntegracao()
            localidade.credencialIntegracao = credencial
            localidade.localidade = dao.safeFind(Localidade::class.java, it)
            dao.persist(localidade)
        }
    }
}
