/*
 * Creates an integration credential with a generated login and password, persists it, and then
 * links its resources and municipalities by the new entity's id. It returns the entity together
 * with the plain login and password.
 */
package br.ufsc.bridge.pec.backend.module.credencialintegracao.command

import br.ufsc.bridge.pec.backend.module.graphql.credencialintegracao.model.CredencialIntegracaoInput
import br.ufsc.bridge.pec.backend.module.graphql.credencialintegracao.model.CredencialIntegracaoUserPasswordPayload
import br.ufsc.bridge.pec.backend.module.graphql.credencialintegracao.model.SalvarCredencialIntegracaoPayload
import br.ufsc.bridge.pec.backend.security.password.PasswordGenerator
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.normalizeSpace
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao
import java.time.Instant
import org.springframework.security.crypto.password.PasswordEncoder
import org.springframework.stereotype.Repository

@Repository
class CredencialIntegracaoCreate(
    private val dao: DAO,
    private val recursoCreate: RecursoCredencialIntegracaoCreate,
    private val localidadeCreate: LocalidadeCredencialIntegracaoCreate,
    private val passwordEncoder: PasswordEncoder
) {
    fun execute(input: CredencialIntegracaoInput) : SalvarCredencialIntegracaoPayload {
        // Login and password are each 16 random characters.
        val user = PasswordGenerator.generateRandomCharSequence(16)
        val password = PasswordGenerator.generateRandomCharSequence(16)

        val entity = CredencialIntegracao()
        entity.usuario = user
        // Only the encoded password is stored. The plain value leaves this method solely inside
        // the returned payload.
        entity.senha = passwordEncoder.encode(password)
        // The responsible person's name is stored upper-cased and then passed through
        // normalizeSpace.
        entity.nomeResponsavel = input.nomeResponsavel.uppercase().normalizeSpace()
        entity.dataCriacao = Instant.now()
        entity.ativo = true
        entity.email = input.email
        entity.cpfCnpj = input.cpfCnpj
        entity.tipoPessoa = input.tipoPessoa
        entity.nomeCredencial = input.nomeCredencial
        entity.urlWebhookRegulacao = input.urlWebhookRegulacao

        // Persist has to run before the links below, since they read entity.id.
        dao.persist(entity)

        // Only the resource ids are passed on, not the whole resource inputs.
        recursoCreate.execute(input.recursos.map { it.id }, entity.id)
        input.municipiosVinculados.isNotEmpty { localidadeCreate.execute(it, entity.id) }

        return SalvarCredencialIntegracaoPayload(entity, CredencialIntegracaoUserPasswordPayload(user, password))
    }
}
