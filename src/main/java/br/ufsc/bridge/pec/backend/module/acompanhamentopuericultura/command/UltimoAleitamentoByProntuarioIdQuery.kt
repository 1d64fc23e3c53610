/*
 * Returns the most recent non-null aleitamentoMaterno value recorded in a puericultura
 * professional attendance anywhere in a record group. The puericultura row joins its professional
 * attendance by shared id and then the attendance. From the attendance it reaches the record and
 * that record's group, which is filtered on. Rows are ordered newest first, and one row is taken.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentopuericultura.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissionalPuericultura
import br.ufsc.bridge.pec.backend.module.acompanhamentopuericultura.model.AleitamentoMaternoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import org.springframework.stereotype.Component

@Component
class UltimoAleitamentoByProntuarioIdQuery (
    private val dao: DAO
){

    /**
     * The argument is compared with the group id of each attendance's record, so attendances from
     * every record in that group are considered.
     */
    fun execute(prontuarioId: Long): AleitamentoMaternoDto {

        // If no row matches, a default-constructed DTO is returned, so callers get an empty value
        // instead of null.
        return dao.queryFactory().select(select(AleitamentoMaternoDto::class) {
                bind(QAtendimentoProfissional.atendimentoProfissional.id, AleitamentoMaternoDto::id)
                bind(QAtendimentoProfissionalPuericultura.atendimentoProfissionalPuericultura.aleitamentoMaterno, AleitamentoMaternoDto::tipo)
                // Ordering uses dataHorarioInicio, while the returned date comes from iniciadoEm,
                // so "latest" follows the former column.
                bind(QAtendimentoProfissional.atendimentoProfissional.iniciadoEm, AleitamentoMaternoDto::dataInicioAtendimento)
            })
            .from(QAtendimentoProfissionalPuericultura.atendimentoProfissionalPuericultura)
            .join(QAtendimentoProfissional.atendimentoProfissional)
                .on(QAtendimentoProfissional.atendimentoProfissional.id
                    .eq(QAtendimentoProfissionalPuericultura.atendimentoProfissionalPuericultura.id))
            .join(QAtendimento.atendimento)
                .on(QAtendimento.atendimento.id
                    .eq(QAtendimentoProfissional.atendimentoProfissional.atendimentoId))
                .where(QAtendimento.atendimento.prontuario().prontuarioGrupo().id.eq(prontuarioId))
                .where(QAtendimentoProfissionalPuericultura.atendimentoProfissionalPuericultura.aleitamentoMaterno.isNotNull())
                .orderBy(QAtendimentoProfissional.atendimentoProfissional.dataHorarioInicio.desc())
                .fetchFirst()
            ?: AleitamentoMaternoDto()
    }

}
