/*
 * Returns the CID-11 name and code of every plan entry recorded under one professional attendance
 * id, one DTO per matching evolucaoPlanoCid11 row, filled from the two bound columns.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command

import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlanoCid11.evolucaoPlanoCid11
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.DadosClinicosEvolucaoPlanoCid11Dto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cid11.q4.QCid11.cid11

import org.springframework.stereotype.Repository

@Repository
class DadosClinicosEvolucaoPlanoCid11ByAtendimentoProfissionalIdQuery(
    private val dao: DAO,
) {
    fun execute(atendimentoProfissionalId: Long): List<DadosClinicosEvolucaoPlanoCid11Dto> {
        val select = select(DadosClinicosEvolucaoPlanoCid11Dto::class) {
            bind(cid11.nomeCid11, DadosClinicosEvolucaoPlanoCid11Dto::cid11Nome)
            bind(cid11.codigoCid11, DadosClinicosEvolucaoPlanoCid11Dto::cid11Codigo)
        }

        // With no orderBy the list follows database order, and an id without entries yields an
        // empty list.
        return dao.queryFactory()
            .select(select)
            .from(evolucaoPlanoCid11)
            .join(evolucaoPlanoCid11.cid11(), cid11)
            .where(
                evolucaoPlanoCid11.atendimentoProfissional().id.eq(atendimentoProfissionalId),
            )
            .fetch()
    }
}
