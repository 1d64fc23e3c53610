/*
 * Finds one problem id for the pre-natal save. It filters the record's problems by pregnancy-start
 * codes and by the situation of their last evolution, then keeps the highest id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.command.query

import br.gov.bradebex.esus.model.res.q4.QProblema
import br.gov.bradebex.esus.model.res.q4.QProblemaEvolucao
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.CODIGOS_CIAPS_INICIO_GESTACAO
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.CODIGOS_CIDS_INICIO_GESTACAO
import br.ufsc.bridge.pec.model.ciap.q4.QCiap
import br.ufsc.bridge.pec.model.cid10.q4.QCid10
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The id of the prontuário's problem that starts the current pregnancy: the latest one coded with
 * a pregnancy-start CIAP or CID whose last evolution is active or latent; null when none.
 */
@Repository
class PreNatalAtivoProblemaIdByProntuarioIdQuery(
    private val dao: DAO
) {

    fun execute(prontuarioId: Long): Long? {
        val problema = QProblema.problema
        val evolucao = QProblemaEvolucao.problemaEvolucao
        val ciap = QCiap.ciap
        val cid10 = QCid10.cid10
        // The inner join drops problems with no last evolution. The left joins keep a problem
        // coded by only a CIAP or only a CID, and the or-clause accepts a match on either code, so
        // a problem whose CIAP matches and whose CID is absent still qualifies.
        return dao.queryFactory()
            .select(problema.id)
            .from(problema)
            .join(problema.ultimaEvolucao(), evolucao)
            .leftJoin(problema.ciap(), ciap)
            .leftJoin(problema.cid10(), cid10)
            .where(
                problema.prontuario().id.eq(prontuarioId),
                evolucao.situacao.`in`(SituacaoProblemaEnum.ATIVO, SituacaoProblemaEnum.LATENTE),
                ciap.codigoCiap.`in`(CODIGOS_CIAPS_INICIO_GESTACAO).or(cid10.codigoCid10.`in`(CODIGOS_CIDS_INICIO_GESTACAO))
            )
            .orderBy(problema.id.desc())
            .fetchFirst()
    }
}
