/*
 * Read-only lookups over integration credentials, all under the class-level read-only transaction.
 * The two map methods each run one query that selects (credential, link target) pairs for the
 * given credential ids, ordered by link id, and then group the pairs in memory with Kotlin
 * groupBy. That grouping keeps keys in first-seen order and values in row order: rows (C1,L10),
 * (C2,L20), (C1,L11) give {C1: [L10, L11], C2: [L20]}. Stored resource ids become enum values
 * through IntegracaoResourcesEnum.byId. The regulation check uses fetchFirst and tests the result
 * for null, so it reads at most one link.
 */
package br.ufsc.bridge.pec.backend.module.credencialintegracao.service

import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoResourcesEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao
import br.ufsc.bridge.pec.model.credencialintegracao.q4.QLocalidadeCredencialIntegracao.localidadeCredencialIntegracao
import br.ufsc.bridge.pec.model.credencialintegracao.q4.QRecursoCredencialIntegracao.recursoCredencialIntegracao
import br.ufsc.bridge.pec.model.endereco.Localidade
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Reads the integration credentials with their municipalities and granted resources.
 */
@Service
@Transactional(readOnly = true)
class CredencialIntegracaoService(
    private val dao: DAO
) {
    /**
     * Returns the CredencialIntegracao with the given id through dao.safeFind, inside the class's
     * read-only transaction.
     */
    fun load(id: Long): CredencialIntegracao = dao.safeFind(CredencialIntegracao::class.java, id)

    /**
     * The municipalities of each credential; credentials with none have no entry.
     */
    fun getMunicipiosByCredencialIds(ids: Collection<Long>): Map<CredencialIntegracao, List<Localidade>> =
        dao.queryFactory()
            .select(localidadeCredencialIntegracao.credencialIntegracao(), localidadeCredencialIntegracao.localidade())
            .from(localidadeCredencialIntegracao)
            .where(localidadeCredencialIntegracao.credencialIntegracao().id.`in`(ids))
            .orderBy(localidadeCredencialIntegracao.id.asc())
            .fetch()
            .groupBy(
                { it.get(localidadeCredencialIntegracao.credencialIntegracao())!! },
                { it.get(localidadeCredencialIntegracao.localidade())!! }
            )

    /**
     * The resources granted to each credential; credentials with none have no entry.
     */
    fun getRecursosByCredencialIds(ids: List<Long>): Map<CredencialIntegracao, List<IntegracaoResourcesEnum>> =
        dao.queryFactory()
            .select(recursoCredencialIntegracao.credencialIntegracao(), recursoCredencialIntegracao.recurso)
            .from(recursoCredencialIntegracao)
            .where(recursoCredencialIntegracao.credencialIntegracao().id.`in`(ids))
            .orderBy(recursoCredencialIntegracao.id.asc())
            .fetch()
            .groupBy(
                { it.get(recursoCredencialIntegracao.credencialIntegracao())!! },
                { IntegracaoResourcesEnum.byId(it.get(recursoCredencialIntegracao.recurso)!!) }
            )

    /**
     * Whether a credential was ever granted the regulation resource, active or not.
     */
    fun isCredencialIntegracaoRegulacaoJaCriada(): Boolean =
        dao.queryFactory()
            .selectFrom(recursoCredencialIntegracao)
            .where(recursoCredencialIntegracao.recurso.eq(IntegracaoResourcesEnum.REGULACAO.id))
            .fetchFirst() != null
}
