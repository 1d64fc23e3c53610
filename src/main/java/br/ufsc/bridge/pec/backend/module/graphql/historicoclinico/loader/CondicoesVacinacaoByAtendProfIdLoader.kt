/*
 * A batch loader that turns each vaccination row into a CondicoesVacinacaoDto keyed by its
 * atendimento profissional id, with one IN query for all the keys.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.CondicoesVacinacaoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao
import org.springframework.stereotype.Component

@Component
class CondicoesVacinacaoByAtendProfIdLoader(private val dao: DAO) : Loader<Long, CondicoesVacinacaoDto> {

    /**
     * The conditions recorded in the vaccination of each atendimento profissional. Keys with no vaccination are absent
     * from the map.
     */
    override fun execute(keys: Set<Long>): Map<Long, CondicoesVacinacaoDto> =
        dao.queryFactory()
            .selectFrom(QVacinacao.vacinacao)
            .where(QVacinacao.vacinacao.atendProf().id.`in`(keys))
            .fetch()
            .associate {
                // associate keeps the last pair for a repeated key, so if two vaccinations shared
                // one atendimento, only the one fetched later would stay. The map key is read from
                // idAtendProf, which must hold the same id that the filter compares through
                // atendProf().id for an entry to reach its request.
                it.idAtendProf to CondicoesVacinacaoDto(
                    idAtend = it.idAtendProf,
                    condicaoMaternal = it.condicaoMaternal,
                    isViajante = it.stViajante,
                    isComunicanteHanseniase = it.stComunicanteHanseniase,
                )
            }
}
