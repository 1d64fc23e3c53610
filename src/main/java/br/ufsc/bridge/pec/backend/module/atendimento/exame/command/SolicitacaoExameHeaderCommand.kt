/*
 * Reads the name and CNES of the health unit of a professional attendance's lotação, the fields
 * shown in the head of an exam request.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameHeaderDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Repository

/**
 * The head of the exam requests of a professional attendance: the health unit of its lotação (the citizen is set
 * apart).
 */
@Repository
class SolicitacaoExameHeaderCommand(private val dao: DAO) {

    fun execute(atendProfId: Long): SolicitacaoExameHeaderDto {
        val atendimentoProfissional = QAtendimentoProfissional.atendimentoProfissional
        val unidadeSaude = QUnidadeSaude.unidadeSaude
        // Inner joins run through the lotação to the unit, and fetchFirst keeps at most one row.
        // An unknown attendance, or one whose lotação has no unit, gives no row.
        val tuple = dao.queryFactory()
            .select(unidadeSaude.nome, unidadeSaude.cnes)
            .from(atendimentoProfissional)
            .join(atendimentoProfissional.lotacao(), QLotacao.lotacao)
            .join(QLotacao.lotacao.unidadeSaude(), unidadeSaude)
            .where(atendimentoProfissional.id.eq(atendProfId))
            .fetchFirst()
        // Without a row, both fields are null instead of an exception being thrown, so the head is
        // still built.
        return SolicitacaoExameHeaderDto(
            unidadeSaudeNome = tuple?.get(unidadeSaude.nome),
            unidadeSaudeCnes = tuple?.get(unidadeSaude.cnes),
        )
    }
}
