/*
 * Loads medication prescriptions for a set of medical records using a Querydsl query through the
 * DAO. Each prescription is reached from its professional attendance, then the attendance, then
 * the record, which is joined on matching record id. Records are chosen by their group code. The
 * treatment-end filter is added only when the input sets a minimum date.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.receita.ReceitaMedicamento
import br.gov.bradebex.esus.model.res.receita.q4.QReceitaMedicamento
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model.ReceitaMedicamentoByProntuarioIdQueryInput
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
class ReceitaMedicamentoByProntuarioIdQuery(
    val dao: DAO,
) {
    /**
     * The ids in the input are matched against coProntuarioGrupo, not the record's own id. So one
     * group code brings back prescriptions from every record that shares it.
     */
    fun execute(input: ReceitaMedicamentoByProntuarioIdQueryInput): List<ReceitaMedicamento> =
        dao.queryFactory()
            .selectFrom(QReceitaMedicamento.receitaMedicamento)
            .join(QReceitaMedicamento.receitaMedicamento.atendimentoProfissional(), QAtendimentoProfissional.atendimentoProfissional)
            .join(QAtendimentoProfissional.atendimentoProfissional.atendimento(), QAtendimento.atendimento)
            .join(QProntuario.prontuario)
            .on(QAtendimento.atendimento.prontuario().id.eq(QProntuario.prontuario.id))
            .where(QProntuario.prontuario.coProntuarioGrupo.`in`(input.prontuarioIds))
            .apply {
                // Keeps only prescriptions whose treatment ends on or after the given date, or has no end date
                input.dataMinimaFimTratamento
                    ?.let { dataMinima ->
                        where(
                            QReceitaMedicamento.receitaMedicamento.dtFimTratamento.goe(DateUtils.asDate(dataMinima))
                                .or(QReceitaMedicamento.receitaMedicamento.dtFimTratamento.isNull()),
                        )
                    }
            }.fetch()
}
