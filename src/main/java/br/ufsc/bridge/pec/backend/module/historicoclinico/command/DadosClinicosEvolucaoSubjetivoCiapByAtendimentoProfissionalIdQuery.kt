/*
 * Returns the CIAP description and code of each subjective entry tied to one professional
 * attendance id, mapping the two bound columns into one DTO per evolucaoSubjetivoCiap row.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command

import br.gov.bradebex.esus.model.res.q4.QEvolucaoSubjetivoCiap.evolucaoSubjetivoCiap
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.DadosClinicosEvolucaoSubjetivoCiapDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.ciap.q4.QCiap.ciap

import org.springframework.stereotype.Repository

@Repository
class DadosClinicosEvolucaoSubjetivoCiapByAtendimentoProfissionalIdQuery(
    private val dao: DAO,
) {
    fun execute(atendimentoProfissionalId: Long): List<DadosClinicosEvolucaoSubjetivoCiapDto> {
        val select = select(DadosClinicosEvolucaoSubjetivoCiapDto::class) {
            bind(ciap.descricao, DadosClinicosEvolucaoSubjetivoCiapDto::ciapDescricao)
            bind(ciap.codigoCiap, DadosClinicosEvolucaoSubjetivoCiapDto::ciapCodigo)
        }

        // No ordering is set, so the rows come back in whatever order the database returns them,
        // and an unknown id gives an empty list.
        return dao.queryFactory()
            .select(select)
            .from(evolucaoSubjetivoCiap)
            .join(evolucaoSubjetivoCiap.ciap(), ciap)
            .where(
                evolucaoSubjetivoCiap.atendimentoProfissional().id.eq(atendimentoProfissionalId),
            )
            .fetch()
    }
}
