/*
 * Builds a multi-line audit description of a lotação from a single-row query.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.util

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import org.springframework.stereotype.Repository

@Repository
class DescricaoLotacaoAuditoriaByLotacaoIdQuery(private val dao: DAO) {

    /**
     * The lotação as an audit text names it: its professional, CBO, health unit and team, one a line.
     */
    fun execute(lotacaoId: Long): String {
        val lotacao = QLotacao.lotacao
        val profissional = QProfissional.profissional
        val cbo = QCbo.cbo
        val unidadeSaude = QUnidadeSaude.unidadeSaude
        val equipe = QEquipe.equipe
        // The professional is an inner join, but CBO, unit and team are left joins. So only a
        // missing lotação or professional yields no row, which returns the bare fallback text.
        val linha = dao.queryFactory()
            .select(profissional.nomeCivil, profissional.cpf, cbo.nome, cbo.cbo2002, unidadeSaude.nome, equipe.nome)
            .from(lotacao)
            .join(lotacao.profissional(), profissional)
            .leftJoin(lotacao.cbo(), cbo)
            .leftJoin(lotacao.unidadeSaude(), unidadeSaude)
            .leftJoin(lotacao.equipe(), equipe)
            .where(lotacao.id.eq(lotacaoId))
            .fetchFirst() ?: return "Lotação $lotacaoId"
        // listOfNotNull drops the line of each absent CBO, unit or team; a lotação with no team,
        // for example, gives three lines instead of four.
        return listOfNotNull(
            "Profissional: ${linha.get(profissional.nomeCivil)} (CPF ${linha.get(profissional.cpf)})",
            linha.get(cbo.nome)?.let { "CBO: $it - ${linha.get(cbo.cbo2002)}" },
            linha.get(unidadeSaude.nome)?.let { "Unidade de saúde: $it" },
            linha.get(equipe.nome)?.let { "Equipe: $it" },
        ).joinToString("\n")
    }
}
