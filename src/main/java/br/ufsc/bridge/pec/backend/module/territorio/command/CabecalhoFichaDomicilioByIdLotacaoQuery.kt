/*
 * Loads the header fields of a household form (INE, CBO 2002, CNS, CNES) for a single lotação. The
 * query starts at the lotação and inner-joins its CBO, health unit and professional. It left-joins
 * the team and projects the four columns into a TerritorioCabecalhoFichaDto.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.module.territorio.model.TerritorioCabecalhoFichaDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Component

@Component
class CabecalhoFichaDomicilioByIdLotacaoQuery(private val dao: DAO) {

    fun execute(lotacaoId: Long): TerritorioCabecalhoFichaDto =
        dao.queryFactory()
            .select(select(TerritorioCabecalhoFichaDto::class) {
                // Comes from the left-joined team, so it is null when the lotação has no team.
                bind(QEquipe.equipe.ine, TerritorioCabecalhoFichaDto::ine)
                bind(QCbo.cbo.cbo2002, TerritorioCabecalhoFichaDto::cbo2002)
                bind(QProfissional.profissional.cns, TerritorioCabecalhoFichaDto::cns)
                bind(QUnidadeSaude.unidadeSaude.cnes, TerritorioCabecalhoFichaDto::cnes)
            })
            .from(QLotacao.lotacao)
            .join(QLotacao.lotacao.cbo(), QCbo.cbo)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
            .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
            .where(QLotacao.lotacao.id.eq(lotacaoId))
            .fetchOne()!!
}
