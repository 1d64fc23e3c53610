/*
 * Loads the CIAP/CID evaluation entries of a patient record group whose code matches any condition
 * listed in ProblemaCondicaoSdc. The query starts at each entry and follows its professional
 * attendance and visit to the visit's record. From there it reaches every record with the same
 * group code, so filtering on the given id returns entries from all records in that group. The
 * attendance, CID10 and CIAP are fetch-joined, so each result arrives with them already loaded.
 */
package br.ufsc.bridge.pec.backend.module.sdc.command

import br.gov.bradebex.esus.model.res.EvolucaoAvaliacaoCiapCid
import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.ProblemaCondicaoSdc
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.q4.QCiap
import br.ufsc.bridge.pec.model.cid10.q4.QCid10
import com.querydsl.core.types.Predicate
import org.springframework.stereotype.Repository

@Repository
class ProblemasCondicoesForaLpcByProntuarioIdQuery(private val dao: DAO) {
    fun execute(
        prontuarioId: Long
    ): List<EvolucaoAvaliacaoCiapCid> {
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        val query = dao.queryFactory()
            .selectFrom(evolucaoAvaliacaoCiapCid)
            .innerJoin(
                evolucaoAvaliacaoCiapCid.atendimentoProfissional(),
                atendimentoProfissional
            )
            .fetchJoin()
            .innerJoin(
                atendimentoProfissional.atendimento(),
                atendimento
            )
            .innerJoin(
                atendimento.prontuario(),
                prontuarioGrupo
            )
            .innerJoin(
                QProntuario.prontuario
            )
            .on(QProntuario.prontuario.coProntuarioGrupo.eq(prontuarioGrupo.coProntuarioGrupo))
            .leftJoin(
                evolucaoAvaliacaoCiapCid.cid10(),
                QCid10.cid10
            )
            .fetchJoin()
            .leftJoin(
                evolucaoAvaliacaoCiapCid.ciap(),
                QCiap.ciap
            )
            .fetchJoin()

        // CID10 and CIAP are left joins, so an entry coded with only one of them still matches
        // through the OR. Only entries with a null coUnicoProblema and a non-cancelled attendance
        // are kept.
        val predicates = arrayOf<Predicate>(
            QProntuario.prontuario.id.eq(prontuarioId),
            atendimentoProfissional.stCancelado.isFalse(),
            evolucaoAvaliacaoCiapCid.coUnicoProblema.isNull(),
            QCid10.cid10.codigoCid10.`in`(CIDS10_SDC).or(
                QCiap.ciap.codigoCiap.`in`(CIAPS2_SDC)
            ),
        )

        return query.where(*predicates).fetch()
    }

    /**
     * Both code sets are built once when the class loads, by merging the lists of every
     * ProblemaCondicaoSdc entry; toSet drops codes shared by several conditions.
     */
    companion object {
        private val CIDS10_SDC = ProblemaCondicaoSdc.entries.flatMap {
            it.cids10
        }.toSet()

        private val CIAPS2_SDC = ProblemaCondicaoSdc.entries.flatMap {
            it.ciaps2
        }.toSet()
    }
}
