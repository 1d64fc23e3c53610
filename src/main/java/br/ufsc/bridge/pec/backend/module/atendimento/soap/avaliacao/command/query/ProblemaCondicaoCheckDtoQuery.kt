/*
 * Loads each QEvolucaoAvaliacaoCiapCid row whose id is in the given list and whose prontuario
 * belongs to the given prontuario group. Each row comes with its linked problem and that problem's
 * latest evolution, and the result is keyed by the row's id. Inner joins through the professional
 * attendance and the attendance reach the prontuario so the group filter can apply. Problem and
 * evolution are left-joined, so rows without them are still returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.command.query

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QEvolucaoAvaliacaoCiapCid
import br.gov.bradebex.esus.model.res.q4.QProblema
import br.gov.bradebex.esus.model.res.q4.QProblemaEvolucao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaCondicaoCheckDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import org.springframework.stereotype.Repository

@Repository
class ProblemaCondicaoCheckDtoQuery(
    private val dao: DAO
) {

    fun execute(evolucaoAvaliacaoCiapCidIds: List<Long>, prontuarioGrupoId: Long): Map<Long, ProblemaCondicaoCheckDto> {
        // Binds each selected entity or path to a DTO property. The prontuarioId property receives
        // the prontuario group id, not the prontuario's own id.
        val select = SelectBuilder(ProblemaCondicaoCheckDto::class).apply {
            bind(QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid, ProblemaCondicaoCheckDto::evolucaoAvaliacaoCiapCid)
            bind(QProblema.problema, ProblemaCondicaoCheckDto::problema)
            bind(QProblemaEvolucao.problemaEvolucao, ProblemaCondicaoCheckDto::ultimaEvolucao)
            bind(
                QProntuario.prontuario.prontuarioGrupo().id,
                ProblemaCondicaoCheckDto::prontuarioId
            )
        }.build()

        // associateBy keeps the last row seen for each id, so if one record matched several
        // problems, the ascending problem id order decides which problem is kept. Requested ids
        // that don't exist or fall outside the group are simply absent from the map.
        return dao.queryFactory()
            .select(select)
            .from(QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid)
            .join(QAtendimentoProfissional.atendimentoProfissional)
            .on(QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid.atendimentoProfissional().id.eq(
                QAtendimentoProfissional.atendimentoProfissional.id
            ))
            .join(QAtendimento.atendimento)
            .on(QAtendimentoProfissional.atendimentoProfissional.atendimento().id.eq(
                QAtendimento.atendimento.id
            ))
            .join(QProntuario.prontuario)
            .on(QAtendimento.atendimento.prontuario().id.eq(QProntuario.prontuario.id))
            // outer joins
            .leftJoin(QProblema.problema)
            .on(QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid.coUnicoProblema.eq(QProblema.problema.coUnicoProblema))
            .leftJoin(QProblemaEvolucao.problemaEvolucao)
            .on(QProblema.problema.ultimaEvolucao().id.eq(QProblemaEvolucao.problemaEvolucao.id))
            // where clauses
            .where(QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid.id.`in`(evolucaoAvaliacaoCiapCidIds))
            .where(QProntuario.prontuario.prontuarioGrupo().id.eq(prontuarioGrupoId))
            .orderBy(QProblema.problema.id.asc())
            .fetch()
            .associateBy { it.evolucaoAvaliacaoCiapCid.id }
    }
}
