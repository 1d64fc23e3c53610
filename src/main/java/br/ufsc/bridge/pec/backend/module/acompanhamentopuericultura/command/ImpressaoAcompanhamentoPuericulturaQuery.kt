/*
 * Loads one record's citizen data: the id of its group record, plus the citizen's id, sex and
 * birth date. The query starts from the record with the given id. It follows coProntuarioGrupo to
 * the group record and then to the citizen of that group, and the select/bind helper maps the
 * selected columns into the DTO.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentopuericultura.command

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoAcompanhamentoPuericulturaDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import org.springframework.stereotype.Component

@Component
class ImpressaoAcompanhamentoPuericulturaQuery(
    private val dao: DAO
) {
    fun execute(prontuarioId: Long): ImpressaoAcompanhamentoPuericulturaDto {
        // A second alias is needed because the record table is joined to itself: one side is the
        // given record and the other is its group record.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        return dao.queryFactory()
            .select(
                select(ImpressaoAcompanhamentoPuericulturaDto::class)
                {
                    // prontuarioId in the result holds the group record's id, which differs from
                    // the argument unless the record is its own group.
                    bind(prontuarioGrupo.id, ImpressaoAcompanhamentoPuericulturaDto::prontuarioId)
                    bind(QCidadao.cidadao.id, ImpressaoAcompanhamentoPuericulturaDto::cidadaoId)
                    bind(QCidadao.cidadao.sexo, ImpressaoAcompanhamentoPuericulturaDto::sexo)
                    bind(QCidadao.cidadao.dataNascimento, ImpressaoAcompanhamentoPuericulturaDto::dataNascimentoCidadao)
                }
            )
            .from(QProntuario.prontuario)
            .join(prontuarioGrupo)
                .on(QProntuario.prontuario.coProntuarioGrupo.eq(prontuarioGrupo.id))
            .join(QCidadao.cidadao)
                .on(QCidadao.cidadao.id.eq(prontuarioGrupo.cidadao().id))
            .where(QProntuario.prontuario.id.eq(prontuarioId))
            .fetchFirst()
    }
}
