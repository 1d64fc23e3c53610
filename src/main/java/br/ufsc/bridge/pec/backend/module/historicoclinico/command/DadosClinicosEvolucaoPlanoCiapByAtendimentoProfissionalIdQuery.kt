/*
 * Finds the plan entries recorded under one professional attendance id and returns each one as a
 * DTO with the linked procedure's name and code and the linked CIAP code and description. The
 * select block ties each column to a DTO property. The Querydsl query built from the DAO then
 * reads evolucaoPlanoCiap rows for that id and projects them through this mapping.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command

import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlanoCiap.evolucaoPlanoCiap
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.DadosClinicosEvolucaoPlanoCiapDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.ciap.q4.QCiap.ciap
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento.procedimento

import org.springframework.stereotype.Repository

@Repository
class DadosClinicosEvolucaoPlanoCiapByAtendimentoProfissionalIdQuery(
    private val dao: DAO,
) {
    fun execute(atendimentoProfissionalId: Long): List<DadosClinicosEvolucaoPlanoCiapDto> {
        val select = select(DadosClinicosEvolucaoPlanoCiapDto::class) {
            bind(procedimento.nome, DadosClinicosEvolucaoPlanoCiapDto::procedimentoNome)
            bind(procedimento.codigoMS, DadosClinicosEvolucaoPlanoCiapDto::procedimentoCodigo)
            bind(ciap.codigoCiap, DadosClinicosEvolucaoPlanoCiapDto::ciapCodigo)
            bind(ciap.descricao, DadosClinicosEvolucaoPlanoCiapDto::ciapDescricao)
        }

        // No orderBy is applied, so rows arrive in database order, and an id with no entries gives
        // an empty list.
        return dao.queryFactory()
            .select(select)
            .from(evolucaoPlanoCiap)
            .leftJoin(evolucaoPlanoCiap.procedimento(), procedimento)
            .leftJoin(evolucaoPlanoCiap.ciap(), ciap)
            .where(
                evolucaoPlanoCiap.atendimentoProfissional().id.eq(atendimentoProfissionalId),
            )
            .fetch()
    }
}
