/*
 * Builds a paged list of referrals reachable from one patient record, including those of every
 * record in the same group. getPage starts from the input's record, widens to its group and joins
 * referral, attendance and placement. It then applies optional filters for text, specialty, own
 * referrals, period and an excluded attendance, and finally orders and pages the result through
 * SpringQueryWrapper.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.command

import br.gov.bradebex.esus.model.res.Encaminhamento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QEncaminhamento
import br.gov.bradebex.esus.model.res.q4.QEspecialidadeSisreg
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoEspecializadoQueryInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notBlank
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class EncaminhamentosExternosEspecializadosPagingQuery(
    private val dao: DAO
) {

    fun getPage(profissionalId: Long, input: EncaminhamentoExternoEspecializadoQueryInput): Page<Encaminhamento> {

        // A second alias is needed because the default one stands for the chosen record, while
        // this one ranges over every record sharing its coProntuarioGrupo.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        val query = dao.queryFactory()
            .select(QEncaminhamento.encaminhamento)
            .from(QProntuario.prontuario)
            .join(prontuarioGrupo).on(prontuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
            .join(QEncaminhamento.encaminhamento).on(QEncaminhamento.encaminhamento.prontuario().id.eq(prontuarioGrupo.id))
            .join(QEncaminhamento.encaminhamento.atendimentoProfissional(), QAtendimentoProfissional.atendimentoProfissional)
            .join(QAtendimentoProfissional.atendimentoProfissional.lotacao(), QLotacao.lotacao)
            .where(QProntuario.prontuario.id.eq(input.prontuarioId))


        // Professional and specialty joins are added only when there is text to match. A row
        // passes if either the professional's name or the specialty description matches through
        // likeRemoveDiacritics.
        input.query.notBlank {
            query.join(QLotacao.lotacao.profissional(), QProfissional.profissional)
                .join(QEncaminhamento.encaminhamento.especialidadeSisreg(), QEspecialidadeSisreg.especialidadeSisreg)
                .where(
                    QProfissional.profissional.nomeFiltro.likeRemoveDiacritics(it)
                        .or(QEspecialidadeSisreg.especialidadeSisreg.descricaoFiltro.likeRemoveDiacritics(it))
                )
        }

        input.especialidadeId.notNull { query.where(QEncaminhamento.encaminhamento.especialidadeSisreg().id.eq(it)) }

        // Restricts the results to referrals whose attendance placement belongs to the given
        // professional.
        input.somenteMeus.isTrue { query.where(QLotacao.lotacao.profissionalId.eq(profissionalId)) }

        // The end date is moved to the end of its day, so a period ending on a day still includes
        // attendances started later that day. If either bound converts to null, no date filter is
        // applied.
        input.periodo.notNull {
            val startDate = DateUtils.asInstant(it.startDate)
            val endDate = DateUtils.asInstant(DateUtils.atEndOfDay(it.endDate))
            if (startDate != null && endDate != null)
                query.where(
                    QAtendimentoProfissional.atendimentoProfissional.iniciadoEm
                        .between(startDate, endDate)
                )
        }

        // Leaves out the referrals of the attendance with this id.
        input.editAtendProfId.notNull { query.where(QAtendimentoProfissional.atendimentoProfissional.id.ne(it)) }

        // Newest attendances come first, and the specialty description breaks ties between equal
        // start times.
        query.orderBy(QAtendimentoProfissional.atendimentoProfissional.dataHorarioInicio.desc())
        query.orderBy(QEncaminhamento.encaminhamento.especialidadeSisreg().descricaoFiltro.asc())

        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams)
    }

}
