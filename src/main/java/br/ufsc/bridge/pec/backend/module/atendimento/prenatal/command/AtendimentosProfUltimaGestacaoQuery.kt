/*
 * Finds the attendances of a prontuário's last pregnancy in two steps. A first query picks the
 * active pre-natal's coUnicoPreNatal, and the caller's closed-pregnancy code is used only when
 * that is missing, such as the one CoUnicoUltimoPreNatalEncerradoByProntuarioIdQuery returns. A
 * second query then reads the finished attendances linked to the chosen code.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.command

import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.prenatal.q4.QPreNatal
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissionalPreNatal
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The finished pre-natal attendances of the prontuário's last pregnancy, oldest first: the active
 * pre-natal's or, when none is active and onlyProblemaAtivo is false, those of the pre-natal
 * closed last (coUnicoUltimoPreNatalEncerrado).
 */
@Repository
class AtendimentosProfUltimaGestacaoQuery(
    private val dao: DAO
) {

    fun execute(prontuarioId: Long, onlyProblemaAtivo: Boolean, coUnicoUltimoPreNatalEncerrado: Long?): List<AtendimentoProfissional> {
        val preNatal = QPreNatal.preNatal
        // When more than one pre-natal lacks an outcome, the highest id wins.
        val coUnicoPreNatalAtivo = dao.queryFactory()
            .select(preNatal.coUnicoPreNatal)
            .from(preNatal)
            .where(preNatal.prontuarioId.eq(prontuarioId), preNatal.dataDesfecho.isNull)
            .orderBy(preNatal.id.desc())
            .fetchFirst()
        // An active pre-natal is used whatever the flag says. With none and onlyProblemaAtivo true
        // the result is an empty list. With none, the flag false and a closed code given, that
        // code is used. Otherwise the result is empty.
        val coUnicoPreNatal = coUnicoPreNatalAtivo
            ?: (if (onlyProblemaAtivo) null else coUnicoUltimoPreNatalEncerrado)
            ?: return emptyList()

        val atendProfPreNatal = QAtendimentoProfissionalPreNatal.atendimentoProfissionalPreNatal
        val atendProf = QAtendimentoProfissional.atendimentoProfissional
        return dao.queryFactory()
            .select(atendProf)
            .from(atendProfPreNatal)
            .join(atendProfPreNatal.atendProf(), atendProf)
            .where(
                atendProfPreNatal.coUnicoPreNatal.eq(coUnicoPreNatal),
                atendProf.statusAtendProfId.eq(StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id)
            )
            .orderBy(atendProf.dataHorarioInicio.asc())
            .fetch()
    }
}
