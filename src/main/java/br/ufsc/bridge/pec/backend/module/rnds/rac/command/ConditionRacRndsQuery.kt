/*
 * Reads the conditions that go into a RAC, as CIAP and CID-10 codes with notes. Each query maps
 * its rows into ConditionRndsDto objects tagged with the citizen's identification. The public
 * methods only pick the attendance filter and pass it to the shared avaliacao and problema
 * queries. That filter is either one attendance by uuid or all attendances of its observation
 * through atendimentosDaObservacao. Plan CIAPs have only the observation form. Every query joins
 * on the same atendProf path, so each filter is an expression on it, and rows come back in id
 * order.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.command

import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QEvolucaoAvaliacaoCiapCid
import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlanoCiap
import br.gov.bradebex.esus.model.res.q4.QProblema
import br.gov.bradebex.esus.model.res.q4.QProblemaEvolucao
import br.ufsc.bridge.pec.backend.module.rnds.model.ConditionOrigemRndsEnum
import br.ufsc.bridge.pec.backend.module.rnds.model.ConditionRndsDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.q4.QCiap
import br.ufsc.bridge.pec.model.cid10.q4.QCid10
import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.jpa.JPAExpressions
import org.springframework.stereotype.Repository

/**
 * The conditions of a RAC: the CIAP/CID of the assessment, the problems and conditions evolved, and (in an observation)
 * the CIAPs of the plan, of the attendance with the uuid or of every attendance of its observation (the *Observacao
 * variants). A row with neither CIAP nor CID gives no condition.
 */
@Repository
class ConditionRacRndsQuery(private val dao: DAO) {

    /**
     * Shared path that every query joins to and every filter expression is written against.
     */
    private val atendProf = QAtendimentoProfissional.atendimentoProfissional

    fun evolucaoAvaliacaoCiapCid(coUnicoAtendProf: String, identificacaoCidadao: String) =
        avaliacao(atendProf.uuid.eq(coUnicoAtendProf), identificacaoCidadao)

    fun evolucaoAvaliacaoCiapCidObservacao(coUnicoAtendProf: String, identificacaoCidadao: String) =
        avaliacao(daObservacao(coUnicoAtendProf), identificacaoCidadao)

    fun evolucaoProblema(coUnicoAtendProf: String, identificacaoCidadao: String) =
        problema(atendProf.uuid.eq(coUnicoAtendProf), identificacaoCidadao)

    fun evolucaoProblemaObservacao(coUnicoAtendProf: String, identificacaoCidadao: String) =
        problema(daObservacao(coUnicoAtendProf), identificacaoCidadao)

    /**
     * Inner join on CIAP, so plan rows without a CIAP give nothing; no origin is passed for these
     * conditions.
     */
    fun evolucaoPlanoCiapObservacao(coUnicoAtendProf: String, identificacaoCidadao: String): List<ConditionRndsDto> {
        val plano = QEvolucaoPlanoCiap.evolucaoPlanoCiap
        return dao.queryFactory().select(QCiap.ciap.codigoCiap, plano.nota)
            .from(plano).join(plano.atendimentoProfissional(), atendProf).join(plano.ciap(), QCiap.ciap)
            .where(daObservacao(coUnicoAtendProf))
            .orderBy(plano.id.asc())
            .fetch()
            .map { ConditionRndsDto(ciap = it.get(QCiap.ciap.codigoCiap), identificacaoCidadao = identificacaoCidadao, observacaoProblema = it.get(plano.nota)) }
    }

    private fun avaliacao(filtro: BooleanExpression, identificacaoCidadao: String): List<ConditionRndsDto> {
        val avaliacao = QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid
        // CIAP and CID are left-joined so a row with only one of them still counts, and the where
        // drops rows with neither.
        return dao.queryFactory().select(QCiap.ciap.codigoCiap, QCid10.cid10.codigoCid10, avaliacao.nota)
            .from(avaliacao).join(avaliacao.atendimentoProfissional(), atendProf)
            .leftJoin(avaliacao.ciap(), QCiap.ciap).leftJoin(avaliacao.cid10(), QCid10.cid10)
            .where(filtro, QCiap.ciap.id.isNotNull.or(QCid10.cid10.id.isNotNull))
            .orderBy(avaliacao.id.asc())
            .fetch()
            .map {
                // isProfileCid10 is true whenever a CID is present, even when a CIAP came with it.
                val cid10 = it.get(QCid10.cid10.codigoCid10)
                ConditionRndsDto(
                    cid10 = cid10, ciap = it.get(QCiap.ciap.codigoCiap), identificacaoCidadao = identificacaoCidadao,
                    observacaoProblema = it.get(avaliacao.nota), origem = ConditionOrigemRndsEnum.AVALIACAO, isProfileCid10 = cid10 != null,
                )
            }
    }

    /** The problems evolved in the attendances, but those that their assessment names (sent as its conditions). */
    private fun problema(filtro: BooleanExpression, identificacaoCidadao: String): List<ConditionRndsDto> {
        val evolucao = QProblemaEvolucao.problemaEvolucao
        val problema = QProblema.problema
        val avaliacao = QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid
        // The problem is matched by its unique code rather than through an association. The
        // correlated not-exists drops an evolution when an assessment of the same attendance has
        // the same problem code, since that assessment already sends it.
        return dao.queryFactory().select(QCiap.ciap.codigoCiap, QCid10.cid10.codigoCid10, evolucao.situacao, evolucao.observacao)
            .from(evolucao).join(evolucao.atendimentoProfissional(), atendProf)
            .join(problema).on(problema.coUnicoProblema.eq(evolucao.coUnicoProblema))
            .leftJoin(problema.ciap(), QCiap.ciap).leftJoin(problema.cid10(), QCid10.cid10)
            .where(
                filtro, QCiap.ciap.id.isNotNull.or(QCid10.cid10.id.isNotNull),
                JPAExpressions.selectOne().from(avaliacao)
                    .where(avaliacao.atendimentoProfissional().id.eq(atendProf.id), avaliacao.coUnicoProblema.eq(evolucao.coUnicoProblema))
                    .notExists(),
            )
            .orderBy(evolucao.id.asc())
            .fetch()
            .map {
                // Evolved problems carry the resolution state of the evolution and the
                // list-of-problems origin.
                ConditionRndsDto(
                    estadoResolucaoProblema = it.get(evolucao.situacao), cid10 = it.get(QCid10.cid10.codigoCid10),
                    ciap = it.get(QCiap.ciap.codigoCiap), identificacaoCidadao = identificacaoCidadao,
                    observacaoProblema = it.get(evolucao.observacao), origem = ConditionOrigemRndsEnum.LISTA_DE_PROBLEMAS_CONDICOES,
                )
            }
    }

    /** The attendances of the observation of the attendance with the uuid. */
    private fun daObservacao(coUnicoAtendProf: String): BooleanExpression =
        atendimentosDaObservacao { it.atendimentoProfissional().uuid.eq(coUnicoAtendProf) }
}

/**
 * The professional attendances (QAtendimentoProfissional.atendimentoProfissional) of the observation that holds the
 * attendance which [doAtendimento] picks out of its observation rows.
 */
internal fun atendimentosDaObservacao(doAtendimento: (QAtendProfissionalObservacao) -> BooleanExpression): BooleanExpression {
    // Two aliases of the same entity, so the inner subquery ranges over its own rows instead of
    // correlating with the outer one.
    val daObservacao = QAtendProfissionalObservacao("daObservacao")
    val doAtendimentoRow = QAtendProfissionalObservacao("doAtendimento")
    // The inner select finds the observation ids of the rows doAtendimento matches, and the outer
    // one every attendance id in those observations. E.g. rows (A,10), (B,10), (C,10) and a match
    // on A give A, B and C. An attendance in no observation yields an empty set and so no rows.
    return QAtendimentoProfissional.atendimentoProfissional.id.`in`(
        JPAExpressions.select(daObservacao.atendimentoProfissionalId).from(daObservacao)
            .where(
                daObservacao.atendimentoObservacaoId.`in`(
                    JPAExpressions.select(doAtendimentoRow.atendimentoObservacaoId).from(doAtendimentoRow)
                        .where(doAtendimento(doAtendimentoRow)),
                ),
            ),
    )
}
