/*
 * Reads the route-site relation table and returns each pair as a Tuple that holds the route and
 * site entities, read back with the same via and local paths.
 */
package br.ufsc.bridge.pec.backend.module.localaplicacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.ViaAdmLocalAplicacaoQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.q4.QLocalAplicacaoVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QRlViaAdmLocalAplicacaoVacina
import br.ufsc.bridge.pec.model.vacinacao.q4.QViaAdministracaoVacina

import com.querydsl.core.Tuple

import org.springframework.stereotype.Repository

/**
 * Each administration route with each application site allowed for it (one row a pair), by route
 * name and then site name.
 */
@Repository
class ViaAdmLocalAplicacaoVacinaQuery(
    private val dao: DAO,
) {
    fun execute(input: ViaAdmLocalAplicacaoQueryInput?): List<Tuple> {
        val via = QViaAdministracaoVacina.viaAdministracaoVacina
        val local = QLocalAplicacaoVacinacao.localAplicacaoVacinacao
        val rl = QRlViaAdmLocalAplicacaoVacina.rlViaAdmLocalAplicacaoVacina
        val query = dao.queryFactory().select(via, local)
            .from(rl)
            .join(rl.viaAdministracao(), via)
            .join(rl.localAplicacao(), local)
            .orderBy(via.nome.asc(), local.nome.asc())
        // A null input or a null viaAdministracaoId leaves all routes in the result; otherwise
        // only that route's pairs are kept. The condition is added after orderBy, which the query
        // builder accepts.
        input?.viaAdministracaoId?.let { query.where(via.id.eq(it)) }
        return query.fetch()
    }
}
