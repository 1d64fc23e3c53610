/*
 * Finds problems whose prontuario belongs to one of the given prontuario group ids, optionally
 * narrowed by CIAP or CID-10 codes. The one-argument execute delegates with empty code sets, so no
 * code filter is applied. Each result comes with its latest evolution and prontuario already
 * loaded.
 */
package br.ufsc.bridge.pec.backend.module.problema.command.query

import br.gov.bradebex.esus.model.res.Problema
import br.gov.bradebex.esus.model.res.q4.QProblema.problema
import br.gov.bradebex.esus.model.res.q4.QProblemaEvolucao.problemaEvolucao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.backend.common.util.CiapCidQueryPredicates
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.q4.QCiap.ciap
import br.ufsc.bridge.pec.model.cid10.q4.QCid10.cid10
import org.springframework.stereotype.Repository

@Repository
class ProblemasByProntuarioGrupoIdsQuery(
    private val dao: DAO
) {

    fun execute(
        prontuarioGrupoIds: Collection<Long>
    ): List<Problema> {
        return execute(
            prontuarioGrupoIds,
            ciapCodigos = emptySet(),
            cid10Codigos = emptySet()
        )
    }

    fun execute(
        prontuarioGrupoIds: Collection<Long>,
        ciapCodigos: Set<String>,
        cid10Codigos: Set<String>
    ): List<Problema> {
        // A second Prontuario alias is needed because prontuario is already bound to the problem's
        // own record.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        // Inner joins leave out any problem lacking a latest evolution or a prontuario.
        val query = dao.queryFactory()
            .selectFrom(problema)
            .innerJoin(problema.ultimaEvolucao(), problemaEvolucao).fetchJoin()
            .innerJoin(problema.prontuario(), prontuario).fetchJoin()
            .innerJoin(
                prontuarioGrupo
            ).on(
                prontuarioGrupo.id.eq(prontuario.prontuarioGrupo().id)
            )
            .where(
                prontuarioGrupo.id.`in`(prontuarioGrupoIds)
            )

        // Left joins keep problems that have only one of CIAP or CID-10 before the predicate is
        // applied.
        if (ciapCodigos.isNotEmpty() || cid10Codigos.isNotEmpty()) {
            query
                .leftJoin(problema.ciap(), ciap).fetchJoin()
                .leftJoin(problema.cid10(), cid10).fetchJoin()
                .where(
                    CiapCidQueryPredicates.byCodigos(
                        ciap.codigoCiap,
                        cid10.codigoCid10,
                        ciapCodigos,
                        cid10Codigos
                    )
                )
        }

        // The where and leftJoin calls above change this same query object, so their filter is
        // included here.
        return query.fetch()
    }
}
